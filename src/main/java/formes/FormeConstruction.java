/*
 * Shows a small non-resizable dialog with a bold label above a progress bar that runs from 0 to
 * 100. The two getters hand out the label and the bar so that a caller can update them while its
 * work runs. The constructor builds and packs the components first, then centres the dialog on the
 * parent.
 */
package formes;

import ihm.Principale;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Fenêtre d'avancement d'un traitement : un libellé et une barre de progression de 0 à 100.
 */
public class FormeConstruction extends JDialog {

    private JLabel jLabNom;
    private JProgressBar jProgBar;

    /**
     * The parent may be null, as the tests pass it. With a null parent, setLocationRelativeTo
     * centres the dialog on the screen. A modal dialog blocks input to other windows while it is
     * visible.
     */
    public FormeConstruction(Principale parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // This must come after initComponents, because centring uses the size that pack has just
        // computed.
        setLocationRelativeTo(parent);
    }

    public JLabel getjLabNom() {
        return jLabNom;
    }

    public JProgressBar getjProgBar() {
        return jProgBar;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabNom = new JLabel();
        // The bar's range is fixed at 0 to 100, so callers must pass a percentage.
        jProgBar = new JProgressBar(0, 100);

        // Closing the window disposes the dialog rather than just hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Traitement en cours");
        setResizable(false);

        jLabNom.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        jProgBar.setStringPainted(true);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabNom, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(jProgBar, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically the label comes first, then an 18-pixel gap, then the bar at a fixed 24
        // pixels. The final container gap takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabNom)
                .addGap(18, 18, 18)
                .addComponent(jProgBar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The dialog's size comes from the preferred sizes set above, including the 380-pixel
        // preferred width of both components.
        pack();
    }// </editor-fold>//GEN-END:initComponents
}
