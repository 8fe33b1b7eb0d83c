/*
 * Shows a dialog where the user enters the name and expression of a check constraint, either
 * filling a new one or editing one passed in. The constructor fills the two fields from the
 * constraint, and builds a blank constraint when it is given null. Valider refuses empty input,
 * then compares the typed text with the stored values to set the modified flag, and only after
 * that writes the trimmed text into the same constraint object and closes. Annuler or closing the
 * window leaves the object untouched. Callers read isValider, isCreate, isModifier and
 * getCheckConstraint once the dialog has closed.
 */
package formes2;

import BelriLix.CheckConstraint;

import ihm.Principale;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FormeAddColonneContrainte extends JDialog {
        /**
         * Main window; it is also the parent of error messages and the positioning reference when
         * no parent dialog is given.
         */
        Principale frm; //Fenetre principal
        JDialog fenetreMere; //Fenetre mère
        private boolean isValider;
        private boolean isCreate;
        private boolean isModifier;
        /**
         * The constraint being edited; when one is passed in, validation writes straight into the
         * caller's object through this reference.
         */
        private CheckConstraint checkConstraint;
        private JButton jBtAnnuler;
        private JButton jBtValider;
        private JLabel jLabel1;
        private JLabel jLabel2;
        private JScrollPane jScrollPane1;
        private JTextArea jTAExpression;
        private JTextField jTFName;
    /**
     * Creates new form FormeAddColonneContrainte
     */
    public FormeAddColonneContrainte(Principale parent, JDialog fenetreMere, boolean modal, CheckConstraint checkCont) {
        // initComponents must run before every later step of the constructor, since they all touch
        // the components it creates.
        super(parent, modal);
        initComponents();
        isValider = false;
        frm=parent;
        this.fenetreMere=fenetreMere;
        // Opens 50 pixels right of and below the parent dialog, or 350 by 250 from the main window
        // when there is no parent dialog.
        if(this.fenetreMere!=null)
            this.setLocation(this.fenetreMere.getX()+50,this.fenetreMere.getY()+50);
        else
            this.setLocation(frm.getX()+350,frm.getY()+250);
        isCreate=false;
        checkConstraint=checkCont;
        // A null argument means creation: a blank constraint is built and seeded with an empty
        // name and expression, so the field filling and Valider can treat it like an existing one.
        if(checkCont==null){
            isCreate=true;
            checkConstraint=new CheckConstraint();
            checkConstraint.setName("");
            checkConstraint.setExpression("");
        }
        jBtAnnuler.setMnemonic(KeyEvent.VK_A);
        // Annuler gets A and Valider gets Enter as mnemonic keys, used with the look and feel's
        // mnemonic modifier.
        jBtValider.setMnemonic(KeyEvent.VK_ENTER);
        //Remplir le formulaire
        isModifier = false;
        // A null or blank value shows as an empty field, and any other value is shown trimmed. The
        // expression area is freshly created and has no text yet, so appending to it on the next
        // line is the same as setting it.
        jTFName.setText(checkConstraint.getName()!=null && !checkConstraint.getName().trim().isEmpty()?checkConstraint.getName().trim():"");
        jTAExpression.append(checkConstraint.getExpression()!=null && !checkConstraint.getExpression().trim().isEmpty()?checkConstraint.getExpression().trim():"");
    }
    
    /**
     * True only after a Valider that passed the empty check; it stays false after Annuler or a
     * window close.
     */
    public boolean isValider(){
        return isValider;
    }
    
    /**
     * True when the constructor received null and built the constraint itself.
     */
    public boolean isCreate(){
        return isCreate;
    }
    
    /**
     * Meaningful only after Valider, because isModifierFunction is the only place that sets it.
     */
    public boolean isModifier(){
        return isModifier;
    }
    /**
     * Returns the caller's object or the blank one built for creation; it holds the typed values
     * only when isValider is true.
     */
    public CheckConstraint getCheckConstraint(){
        return checkConstraint;
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        jTFName = new JTextField();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTAExpression = new JTextArea();
        jBtAnnuler = new JButton();
        jBtValider = new JButton();

        // Closing through the window frame only disposes the dialog, so isValider keeps its false
        // value, as with Annuler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Contrainte Check");
        setResizable(false);

        jLabel1.setText("Nom  ");

        jTFName.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N

        jLabel2.setText("Expression ");

        jTAExpression.setColumns(20);
        jTAExpression.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 11)); // NOI18N
        jTAExpression.setRows(5);
        jScrollPane1.setViewportView(jTAExpression);

        jBtAnnuler.setIcon(new ImageIcon(getClass().getResource("/Images/Cancel.png"))); // NOI18N
        jBtAnnuler.setText("Annuler");
        jBtAnnuler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtAnnulerActionPerformed(evt);
            }
        });

        jBtValider.setIcon(new ImageIcon(getClass().getResource("/Images/OK.png"))); // NOI18N
        jBtValider.setText("Valider");
        jBtValider.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtValiderActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jBtAnnuler)
                        .addGap(18, 18, 18)
                        .addComponent(jBtValider))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(22, 22, 22)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jTFName)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTFName, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jBtValider)
                    .addComponent(jBtAnnuler))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only disposes the dialog: isValider is still false from the constructor and nothing is
     * written into the constraint.
     */
    private void jBtAnnulerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtAnnulerActionPerformed
        dispose();
    }//GEN-LAST:event_jBtAnnulerActionPerformed
    //Vérifier si la contrainte a été modifiée
    private void isModifierFunction(){
        
        // Reset here, then set by either comparison. Both comparisons ignore case and surrounding
        // spaces, so changing "chk_age" to " CHK_AGE " counts as unchanged, though the new
        // spelling is still stored on validation. A null stored name or expression counts as empty.
        isModifier=false;
        
        //2. Nom de la contrainte
        if(!jTFName.getText().trim().toUpperCase().equals((checkConstraint.getName()==null?"":checkConstraint.getName()).trim().toUpperCase()))
            isModifier=true;
        //3. Expression de la contrainte
        if(!jTAExpression.getText().trim().toUpperCase().equals((checkConstraint.getExpression()==null?"":checkConstraint.getExpression()).trim().toUpperCase()))
            isModifier=true;    
    }
    
    private void jBtValiderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtValiderActionPerformed
        // Whitespace-only input counts as empty; the message is shown and the dialog stays open so
        // the user can correct it.
        if(jTFName.getText().trim().isEmpty() || jTAExpression.getText().trim().isEmpty())
            JOptionPane.showMessageDialog(frm,"Le nom et l'expression de la contrainte ne doivent pas être vide","Messages", 
                    JOptionPane.ERROR_MESSAGE);
        else{
            //Modification de la contrainte
            isModifierFunction();
            // isModifierFunction must run before these setters, because it compares the fields
            // with the values still stored; calling it afterwards would always report no change.
            // Example: with stored name "chk_age" and typed "chk_adult", the flag is set and the
            // name then becomes "chk_adult".
            checkConstraint.setName(jTFName.getText().trim());
            checkConstraint.setExpression(jTAExpression.getText().trim());
         
            // Set only after both values are stored, so a true flag means the constraint already
            // holds the typed values.
            isValider = true;
            dispose(); 
        }  
    }//GEN-LAST:event_jBtValiderActionPerformed
}
