/*
 * Provides a panel with a label and a read-only text area for log output. Callers can replace,
 * append to or clear the text, or get the area itself. The components are built once in the
 * constructor and placed by a GroupLayout, with the label on the left and the scrolling area
 * filling the rest.
 */
package WelsaTor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class ConsolePane extends JPanel {

    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JTextArea rapport;

    public ConsolePane() {
        initComponents();
    }

    public JTextArea getRapport() {
        return rapport;
    }

    public void setText(String txt) {
        rapport.setText(txt);
    }

    /**
     * A newline follows every call, so addText("a") then addText("b") gives "a\nb\n"; setText adds
     * none.
     */
    public void addText(String txt) {
        rapport.append(txt + "\n");
    }

    public void effacerText() {
        setText("");
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        rapport = new JTextArea();
        jLabel1 = new JLabel();

        setBackground(new Color(153, 153, 255));

        rapport.setColumns(20);
        // Users cannot type here; the text changes only through code calling these methods or the
        // area returned by getRapport.
        rapport.setEditable(false);
        rapport.setRows(2);
        jScrollPane1.setViewportView(rapport);

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        jLabel1.setText("Console :");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(29, 29, 29))
                .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
        );
    }

}
