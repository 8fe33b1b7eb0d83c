/*
 * Shows a dialog that creates or edits either a table index or a unique constraint, chosen by the
 * type string "INDEX" or "UNIQUE". The constructor fills a combo box with the given attribute
 * names, picks the object to edit (building a blank one when given null) and shows its name and
 * comma-joined columns; for an index it also selects one of four kind radio buttons. The add
 * button appends the chosen attribute to the column text. Valider checks for empty input, computes
 * the modified flag against the still-unchanged object, then writes the name, the parsed column
 * list and, for an index, the kind flags into it and closes. Callers read the flags and getters
 * afterwards.
 */
package formes2;

import BelriLix.Index;
import BelriLix.UniqueConstraint;

import ihm.Principale;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class FormeAddTableContrainte extends JDialog {
    
    Principale frm; //Fenetre principal
    JDialog fenetreMere; //Fenetre mère
    /**
     * Expected to be "INDEX" or "UNIQUE"; any other value matches no branch in the constructor or
     * in Valider, so the fields stay empty and Valider never closes the dialog.
     */
    String typeCnt;
    /**
     * Object edited in INDEX mode; set to null in UNIQUE mode.
     */
    Index indexe; // Index
    
    /**
     * Object edited in UNIQUE mode; set to null in INDEX mode.
     */
    UniqueConstraint uniqueConstraint; //Attribut unique
    boolean isValider;
    boolean isModifier;
    boolean isCreate;
    
    /**
     * Attribute names offered in the combo box; the constructor never leaves it null.
     */
    List<String> attributList;
    private ButtonGroup buttonGroup1;
    private JButton jBtAddAttribut;
    private JButton jBtAnnuler;
    private JButton jBtValider;
    private JComboBox<String> jCBAttributs;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanelIndex;
    private JRadioButton jRBAucun;
    private JRadioButton jRBFullText;
    private JRadioButton jRBSpacial;
    private JRadioButton jRBUnique;
    private JScrollPane jScrollPane1;
    private JTextArea jTAColonnes;
    private JTextField jTFName;

    
    /**
     * Création ou modification d'un Index / Attribut unique
     */
    public FormeAddTableContrainte(Principale parent, JDialog fenetreMere, boolean modal, String typeCnt, Index indexe, UniqueConstraint uniqueConstraint, List<String> attributList) {
        // initComponents must run first, because every later step uses the components it creates.
        super(parent, modal);
        initComponents();
        frm=parent;
        this.fenetreMere=fenetreMere;
        this.typeCnt=typeCnt;
        //Initialiser la variable action à false
        isValider=false;
        
        // A null list is replaced by an empty one. An empty list disables the combo box and the
        // add button, so no attribute can be picked, but columns can still be typed by hand.
        if(attributList==null)
            this.attributList = new ArrayList<>();
        else
            this.attributList= attributList;
        if(this.attributList.size()==0){
            jCBAttributs.setEnabled(false);
            jBtAddAttribut.setEnabled(false);
            
        }else
            remplirAttribut();
        
        // equals is called directly on typeCnt, so a null type string throws NullPointerException
        // here.
        if(typeCnt.equals("INDEX")){
            jPanelIndex.setVisible(true);
            this.setTitle("Mise à jour Index");
            this.indexe=indexe;
            this.uniqueConstraint=null;
            // A null index means creation: a blank index is built with an empty name, no columns
            // and all three kind flags false, and isCreate is set. Otherwise isCreate keeps its
            // default value, false.
            if(this.indexe==null){
                this.indexe=new Index();
                this.indexe.setName("");
                this.indexe.setColumns(new ArrayList<String>());
                this.indexe.setFullText(false);
                this.indexe.setSpatial(false);
                this.indexe.setUnique(false);
                // initRadioButtom below repeats this choice, because it also selects Aucun when no
                // flag is set.
                jRBAucun.setSelected(true);
                isCreate=true;
            }
            jTFName.setText(this.indexe.getName());
            // Columns are joined with a bare comma, so [id, nom] shows as "id,nom";
            // modifierFunction compares against this same form.
            jTAColonnes.setText(String.join(",",this.indexe.getColumns()));
            initRadioButtom();
        }else if(typeCnt.equals("UNIQUE")){
            this.setTitle("Mise à jour attributs unique");
            // The kind panel is hidden in this mode, and saveRadioButtom is never called for a
            // unique constraint.
            jPanelIndex.setVisible(false);
            this.indexe=null;
            this.uniqueConstraint=uniqueConstraint;
            
            // Same creation rule as for an index: a blank constraint with an empty name and no
            // columns, and isCreate set.
            if(this.uniqueConstraint==null){
                this.uniqueConstraint=new UniqueConstraint("",new ArrayList<String>());
                isCreate=true;
            }
            jTFName.setText(this.uniqueConstraint.getName());
            jTAColonnes.setText(String.join(",",this.uniqueConstraint.getColumns()));
        }
        // Opens 50 pixels from the parent dialog, or 350 by 250 from the main window when no
        // dialog is given.
        if(this.fenetreMere!=null)
            this.setLocation(this.fenetreMere.getX()+50,this.fenetreMere.getY()+50);
        else
            this.setLocation(frm.getX()+350,frm.getY()+250);
        //Définir les différentes touches
        jBtAnnuler.setMnemonic(java.awt.event.KeyEvent.VK_A);
        // Annuler gets A and Valider gets Enter as mnemonic keys, used with the look and feel's
        // mnemonic modifier.
        jBtValider.setMnemonic(java.awt.event.KeyEvent.VK_ENTER);
    }

    /**
     * Adds every name in list order; a name listed twice appears twice in the combo box.
     */
    private void remplirAttribut(){
        attributList.forEach((att)->{
            jCBAttributs.addItem(att);
        });
    }
    /**
     * True only after a Valider that passed the empty check; false after Annuler or a window
     * close.
     */
    public boolean isValider(){
        return isValider;
    }
    
    /**
     * Valid only after Valider, where modifierFunction computes it from the values held before the
     * dialog wrote its changes.
     */
    public boolean isModifier(){
        return isModifier;
    }
    
    /**
     * True when the constructor built a blank index or constraint because none was passed.
     */
    public boolean isCreate(){
        return isCreate;
    }
    
    /**
     * Returns the edited index in INDEX mode and null otherwise; it holds the dialog's values only
     * when isValider is true.
     */
    public Index getIndexe(){
        return indexe;
    }
    
    public UniqueConstraint getUniqueConstraint(){
        return uniqueConstraint;
    }
    
    /**
     * Maps the index flags onto one radio button. With no flag set, Aucun is chosen; otherwise the
     * first true flag in the order FullText, Spatial, Unique wins. An index with both fullText and
     * unique true therefore shows FullText, and saving it unchanged clears unique.
     */
    private void initRadioButtom(){
        if(typeCnt.equals("INDEX") && indexe!=null){
            if(!indexe.isFullText() && !indexe.isSpatial() && !indexe.isUnique())
                jRBAucun.setSelected(true);
            else
                if(indexe.isFullText())
                    jRBFullText.setSelected(true);
            else if (indexe.isSpatial())
                    jRBSpacial.setSelected(true);
            else
                jRBUnique.setSelected(true);
        }
    }
    
    /**
     * Writes the selected kind back into the index. The four buttons share one ButtonGroup, so at
     * most one flag ends up true, and Aucun clears all three. Example: with Spatial selected,
     * fullText is false, spatial is true and unique is false.
     */
    private void saveRadioButtom(){
        if(jRBAucun.isSelected()){
            indexe.setFullText(false);
            indexe.setSpatial(false);
            indexe.setUnique(false);
        }else{
            indexe.setFullText(jRBFullText.isSelected());
            indexe.setSpatial(jRBSpacial.isSelected());
            indexe.setUnique(jRBUnique.isSelected());
        }
    }
    
    
    
    //Vérifier si l'index a été modifié
    private boolean modifierFunction(Index ind){
        
        
        //On quitte dès qu'une modification est trouvée
        //2. Nom de l'index
        if(!jTFName.getText().trim().toUpperCase().equals(ind.getName().trim().toUpperCase()))
            return true;
      
        //3. Colonnes
        if(!jTAColonnes.getText().trim().toUpperCase().equals(String.join(",", ind.getColumns()).toUpperCase()))
            return true;
        //4. Type d'index
        if(jRBFullText.isSelected()!=ind.isFullText())
            return true;

        // These kind checks come after the name and column checks above, and the method returns at
        // the first difference. With Aucun selected all three buttons read false, so any stored
        // flag that is true counts as a change. Column text is compared as typed: "id, nom"
        // against stored [id, nom] (shown as "id,nom") counts as changed, even though parsing
        // gives the same list.
        if(jRBSpacial.isSelected()!=ind.isSpatial())
            return true;
        if(jRBUnique.isSelected()!=ind.isUnique())
            return true;
        return false;
    }
    
    /**
     * Same comparison as the index version, without the kind checks: the name ignores case and
     * surrounding spaces, and the column text is uppercased and compared with the stored columns
     * joined by bare commas. Example: stored [Id] with typed "ID" is unchanged; typed "id,nom" is
     * changed.
     */
    private boolean modifierFunction(UniqueConstraint ind){
        
        //On quitte dès qu'une modification est trouvée
        //2. Nom de la contrainte
        if(!jTFName.getText().trim().toUpperCase().equals(ind.getName().trim().toUpperCase()))
            return true;
      
        //3. Colonnes
        if(!jTAColonnes.getText().trim().toUpperCase().equals(String.join(",", ind.getColumns()).toUpperCase()))
            return true;
        // Reached only when both the name and the column text match.
        return false;
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jTFName = new JTextField();
        jCBAttributs = new JComboBox<>();
        jBtAddAttribut = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTAColonnes = new JTextArea();
        jBtValider = new JButton();
        jBtAnnuler = new JButton();
        jPanelIndex = new JPanel();
        jRBUnique = new JRadioButton();
        jRBFullText = new JRadioButton();
        jRBSpacial = new JRadioButton();
        jRBAucun = new JRadioButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Ajouter des contraintes");
        setResizable(false);
        jLabel1.setText("Nom  :");

        jTFName.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N

        jBtAddAttribut.setIcon(new ImageIcon(getClass().getResource("/Images/Ajouter.png"))); // NOI18N
        jBtAddAttribut.setToolTipText("Ajouter un attribut");
        jBtAddAttribut.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jBtAddAttribut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtAddAttributActionPerformed(evt);
            }
        });

        jLabel2.setText("Attributs");

        jLabel3.setText("Liste des attributs");

        jTAColonnes.setColumns(20);
        jTAColonnes.setRows(5);
        jScrollPane1.setViewportView(jTAColonnes);

        jBtValider.setIcon(new ImageIcon(getClass().getResource("/Images/OK.png"))); // NOI18N
        jBtValider.setText("Valider");
        jBtValider.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtValiderActionPerformed(evt);
            }
        });

        jBtAnnuler.setIcon(new ImageIcon(getClass().getResource("/Images/Cancel.png"))); // NOI18N
        jBtAnnuler.setText("Annuler");
        jBtAnnuler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtAnnulerActionPerformed(evt);
            }
        });

        // Putting the four radio buttons in one group makes them mutually exclusive, which
        // saveRadioButtom relies on.
        buttonGroup1.add(jRBUnique);
        jRBUnique.setText("Unique");

        buttonGroup1.add(jRBFullText);
        jRBFullText.setText("FullText");

        buttonGroup1.add(jRBSpacial);
        jRBSpacial.setText("Spatial");

        buttonGroup1.add(jRBAucun);
        jRBAucun.setText("Aucun");

        // The kind panel is laid out in both modes; the constructor hides it in UNIQUE mode.
        GroupLayout jPanelIndexLayout = new GroupLayout(jPanelIndex);
        jPanelIndex.setLayout(jPanelIndexLayout);
        jPanelIndexLayout.setHorizontalGroup(
            jPanelIndexLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelIndexLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRBAucun)
                .addGap(18, 18, 18)
                .addComponent(jRBUnique)
                .addGap(18, 18, 18)
                .addComponent(jRBFullText)
                .addGap(18, 18, 18)
                .addComponent(jRBSpacial)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelIndexLayout.setVerticalGroup(
            jPanelIndexLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelIndexLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelIndexLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRBUnique)
                    .addComponent(jRBFullText)
                    .addComponent(jRBSpacial)
                    .addComponent(jRBAucun))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel2))
                                .addGap(41, 41, 41)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jTFName)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jCBAttributs, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jBtAddAttribut, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(118, 118, 118)
                        .addComponent(jScrollPane1))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanelIndex, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jBtAnnuler)
                        .addGap(18, 18, 18)
                        .addComponent(jBtValider)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTFName, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCBAttributs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBtAddAttribut, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addGap(18, 18, 18)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jPanelIndex, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jBtValider)
                            .addComponent(jBtAnnuler))
                        .addGap(27, 27, 27))))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Any exception thrown while filling the object is caught below and shown, and the dialog then
     * stays open.
     */
    private void jBtValiderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtValiderActionPerformed
        try {
            // Whitespace-only input counts as empty; after the message the dialog stays open for
            // correction.
            if(jTFName.getText().trim().isEmpty() || jTAColonnes.getText().trim().isEmpty())
                JOptionPane.showMessageDialog(frm,"Le nom et la liste des attributs ne doivent pas être vide","Messages", 
                JOptionPane.ERROR_MESSAGE);
            else{
                // modifierFunction must run before the setters, because it compares the fields
                // with the values still stored in the object.
                if(typeCnt.equals("INDEX")){
                    isModifier = modifierFunction(indexe);
                    /*Remplissage de l'index*/
                    indexe.setName(jTFName.getText().trim());
                    // Splits on commas and trims each part. Example: " id, nom ,age, " is first
                    // trimmed to "id, nom ,age," and yields [id, nom, age], because split drops
                    // trailing empty strings; ",,id" still yields ["", "", "id"].
                    List<String> list = Arrays.stream(jTAColonnes.getText().trim().split(",")).map(String::trim).collect(Collectors.toList());
                    indexe.setColumns(list);
                    saveRadioButtom();
                    isValider=true;
                    dispose();
                }
                // This is a separate test, not an else; typeCnt holds a single value, so at most
                // one of the two branches runs.
                if(typeCnt.equals("UNIQUE")){
                    isModifier = modifierFunction(uniqueConstraint);
                    /*Remplissage de la contrainte unique*/
                    uniqueConstraint.setName(jTFName.getText().trim());
                    // Same comma split and trim as for an index; no kind is stored for a unique
                    // constraint.
                    List<String> list = Arrays.stream(jTAColonnes.getText().trim().split(",")).map(String::trim).collect(Collectors.toList());
                    uniqueConstraint.setColumns(list);
                    isValider=true;
                    dispose();
                }
            }    
        } catch (Exception e) {
            // Shows the exception's toString text in an error box.
            JOptionPane.showMessageDialog(frm,e.toString(),"Erreur",JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jBtValiderActionPerformed

    /**
     * Writes nothing into the index or the constraint.
     */
    private void jBtAnnulerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtAnnulerActionPerformed
        isValider=false;
        dispose();
    }//GEN-LAST:event_jBtAnnulerActionPerformed

    /**
     * Does nothing when no attribute is selected, as with an empty, disabled combo box.
     */
    private void jBtAddAttributActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtAddAttributActionPerformed
        if(jCBAttributs.getSelectedItem()!=null){
            // Adds a comma separator only when the trimmed text is non-empty and does not already
            // end with one. Example: "id" plus "nom" gives "id,nom", and "id," plus "nom" also
            // gives "id,nom". A name already in the text is appended again.
            if(jTAColonnes.getText().trim().length()==0)
                jTAColonnes.append(jCBAttributs.getSelectedItem().toString());
            else if(jTAColonnes.getText().trim().endsWith(","))
                jTAColonnes.append(jCBAttributs.getSelectedItem().toString());
            else
                jTAColonnes.append(","+jCBAttributs.getSelectedItem().toString());
        }
    }//GEN-LAST:event_jBtAddAttributActionPerformed
}
