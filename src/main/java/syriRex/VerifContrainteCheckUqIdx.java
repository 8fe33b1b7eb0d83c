/*
 * Checks the constraint definitions of model entities and builds French error text that lists the
 * problems found. For each entity, verifierContrainteEntiteList gathers the names of its indexes,
 * unique constraints and check constraints, and flags any name used more than once. It also tests
 * each attribute's default value, allowed values and check expression against the attribute's SQL
 * type. Two static flags in Setting decide which of these checks run, and they are read on every
 * call. Every method returns a string, and an empty string means no problem was found.
 */
package syriRex;

import IhmMCD.IhmEntiteRelation;

import IhmMCD2.IhmEntite2;

import IhmMLD2.MLDEntite2;

import Merise.Attribut;

import Outil.Setting;
import Outil.Tools;

import BelriLix.CheckConstraint;
import BelriLix.Index;
import BelriLix.SQLDataTypeEnum;
import BelriLix.UniqueConstraint;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class VerifContrainteCheckUqIdx {

	 private List<Index> indexes;
	 private List<CheckConstraint> checkConstraints;
	 private List<UniqueConstraint> uniqueConstraints;
	 
	 /**
	  * Returns the trimmed names and never null: a null or empty input gives an empty list. Each
	  * element and its name must be non-null, because trim is called on it directly.
	  */
	 private static List<String>  getNomListind ( List<Index> liste) {
		 List<String> l =new ArrayList<>();
		 if ( liste!=null && !liste.isEmpty())
		 {
			 liste.forEach( ind -> l.add(ind.getName().trim()));
			 return l;
		 }
		 return l;
	 }
	 
/**
 * Same as getNomListind, but for check constraints.
 */
private static List<String>  getNomListChk ( List<CheckConstraint> liste) {
	 List<String> l =new ArrayList<>();
	 if ( liste!=null && !liste.isEmpty())
	 {
		 liste.forEach( ind -> l.add(ind.getName().trim()));
		 return l;
	 }
	 return l;
}
/**
 * Same as getNomListind, but for unique constraints.
 */
private static List<String>  getNomListUniq ( List<UniqueConstraint> liste) {
	List<String> l =new ArrayList<>();
	if ( liste!=null && !liste.isEmpty())
	{
		liste.forEach( ind -> l.add(ind.getName().trim()));
		return l;
	}
	return l;
}
	/**
	 * Counts each name in a HashMap and returns every name seen more than once, listed once, in
	 * HashMap iteration order rather than input order. For example, ["pk","ix","pk","pk"] gives
	 * pk=3 and ix=1, so the result is ["pk"]. The comparison is exact and case-sensitive.
	 */
	private static  List<String>  getNamePlusDeux ( List<String> liste) {
		List<String> lrep =new ArrayList<>();
		if ( liste!=null && !liste.isEmpty())
		{
			Map<String,Integer> nbNom = new HashMap<>();
			Integer nbTrouve ;
			for (String s : liste) 
			{
				nbTrouve = nbNom.get(s);
				if ( nbTrouve==null)
				{
					nbNom.put(s, 1);
				} else {
					nbTrouve ++;
					nbNom.put(s, nbTrouve);
				}
			}
			for(String s : nbNom.keySet())
			{
				if ( nbNom.get(s)> 1)
					lrep.add(s);
			}
		}
		return lrep;
	}
	/**
	 * All three kinds of name go into one list, so a clash across kinds is caught too, such as an
	 * index and a check that share a name. The result is an empty string when there are no
	 * duplicates, and otherwise a message that starts with a newline.
	 */
	public static String verifierContrainte( String nomObjet,List<Index> lindx,List<UniqueConstraint> luniq,List<CheckConstraint> lchk){
		StringBuilder rep =new StringBuilder("");
		List<String> 	listeIndx=getNomListind(lindx); 
		List<String>  	listechk=getNomListChk(lchk); 
		List<String>  	listeuniq=getNomListUniq(luniq);
		List<String> listeGlobal =new ArrayList<>();
		if( listeIndx!=null && listeIndx.size()>0) listeGlobal.addAll(listeIndx);
		if( listeuniq!=null && listeuniq.size()>0) listeGlobal.addAll(listeuniq);
		if( listechk!=null && listechk.size()>0) listeGlobal.addAll(listechk);
		// listeGlobal now holds only the duplicated names, not every name.
		listeGlobal=getNamePlusDeux(listeGlobal);
		if ( listeGlobal.size() >0)
		{
			rep.append("\n").append("Erreur dans le nommage des contraintes de l'entité ").append(nomObjet).append("\n  ").append("Plusieurs contraintes check, index ou unique porte le nom :").append(Tools.listeToString(listeGlobal));
		}
		return rep.toString();
	}
	/**
	 * Runs all three checks on their own, so one attribute can collect up to three tab-indented
	 * lines. The result is empty when every check passes.
	 */
	private static String verifierAttribut(Attribut att)
	{
		/* VERIFIER LA VALEUR PAR DEFAUT
		VERIFIER LES VALEUR AUTORISEES
		VERIFIER LA CONTRAINTE CHECK
		*/
	 String rep="";
	 if ( !isValidDefaultValue(att))
	 {
		 rep += "\tVérifier la valeur par défaut\n" ;
	 }
	 if ( !areAllowedValuesValid(att))
	 {
		 rep += "\tVérifier les valeurs autorisées\n" ;
	 }
	 if ( !isValidCheckExpression(att))
	 {
		 rep += "\tVérifier la synthaxe de la contrainte\n" ;
	 }
	 return rep;
	}
	/**
	 * Adds the attribute-name header only for attributes that failed a check. latt must not be
	 * null, because the for-each loop would throw.
	 */
	static public String verifierAttributList( List<Attribut> latt)
	{
		 String rep ="";
		 String repAtt ="";
		 for( Attribut att : latt) {
			 repAtt ="";
			 repAtt=verifierAttribut( att);
			 
			 if ( repAtt!=null && repAtt.trim().length() >0)
			 {  
				 repAtt ="\nErreur au niveau de l'attibut "+ att.getNom() + "\n" +repAtt;
				 rep += repAtt;
			 }
		 }
		 return rep;
	}
	/**
	 * Runs only the naming check, whatever the Setting flags say. Entities that are neither
	 * IhmEntite2 nor MLDEntite2 add nothing.
	 */
	static public String verifierContrainteEntiteNomList(List<IhmEntiteRelation> lent)
	{
		 String rep ="";
		 String repEnt ="";
		 for ( IhmEntiteRelation ent : lent)
		 {
			 repEnt="";
				 if ( ent instanceof IhmEntite2)
				 {
					 IhmEntite2 entite=(IhmEntite2) ent;
					 repEnt=verifierContrainte(entite.getEntite().getNom(),entite.getEntite().getIndexes() ,entite.getEntite().getUniqueConstraints() ,entite.getEntite().getCheckConstraints());
					 // A non-empty message from verifierContrainte is always far longer than one
					 // character, so this test just drops empty results.
					 if ( repEnt!=null && repEnt.length() >1  )
					 {
						 rep += "\n" +repEnt;
					 }
					 
				 } 
				 if ( ent instanceof MLDEntite2)
				 {
					 MLDEntite2 entMLD=(MLDEntite2) ent;
					 repEnt=verifierContrainte(entMLD.getNom(),entMLD.getIndexes() ,entMLD.getUniqueConstraints() ,entMLD.getCheckConstraints());
					 if ( repEnt!=null && repEnt.length() >1  )
					 {
						 rep += "\n" +repEnt;
					 }
				 } 
		 }
		 return rep;
		 
		 
	}
	static public String verifierContrainteEntiteList(List<IhmEntiteRelation> lent)
	{
		// When both settings are false, nothing is to be checked, so this returns an empty string at
		// once.
		if ( Setting.verifierContrainteAtt==false && Setting.verifierContrainteEnt==false) return "";
		// A null or empty list gives an empty string.
		if ( lent==null || lent.isEmpty()) return "";
		 String msgEnt ="";
		 String msgAtt ="";
		 String rep ="";
		 for ( IhmEntiteRelation ent : lent)
		 { 
			 // Both messages are reset for each entity, so a disabled check does not append the
			 // previous entity's text again.
			 msgEnt ="";
			 msgAtt ="";
				 if ( ent instanceof IhmEntite2)
				 {
					 IhmEntite2 entite=(IhmEntite2) ent;
					 if (Setting.verifierContrainteAtt==true ) msgAtt=VerifContrainteCheckUqIdx.verifierAttributList(entite.getEntite().getListeAttributs());
					 if (Setting.verifierContrainteEnt==true )  msgEnt=verifierContrainte(entite.getEntite().getNom(),entite.getEntite().getIndexes() ,entite.getEntite().getUniqueConstraints() ,entite.getEntite().getCheckConstraints());
					 // Any entity naming message comes before the attribute messages. When it is
					 // empty, only the attribute text, if there is any, is added.
					 if ( msgEnt!=null && !msgEnt.isEmpty() ) 
					 {
						 rep += msgEnt +msgAtt;
					 } else 
					 {
						    if( msgAtt!=null && !msgAtt.isEmpty()) rep += msgAtt; 
					 }
				 } 
				 if ( ent instanceof MLDEntite2)
				 {
					 MLDEntite2 entMLD=(MLDEntite2) ent;
					 if (Setting.verifierContrainteAtt==true )  	msgAtt=VerifContrainteCheckUqIdx.verifierAttributList(entMLD.getListeAttributs());
					 if (Setting.verifierContrainteEnt==true )  msgEnt=verifierContrainte(entMLD.getNom(),entMLD.getIndexes() ,entMLD.getUniqueConstraints() ,entMLD.getCheckConstraints());
					 if ( msgEnt!=null && !msgEnt.isEmpty() ) 
					 {
						 rep += msgEnt +msgAtt;
					 } else 
					 {
						    if( msgAtt!=null && !msgAtt.isEmpty()) rep += msgAtt; 
					 }
					 
				 } 
		 } 
		 return rep;
	}
    /**
     * Vérifie si un attribut est valide (valeur par défaut, valeurs autorisées et contrainte CHECK).
     */
    public static boolean isValid(Attribut column) {
        // Short-circuits on the first failing check, unlike verifierAttribut, which reports all
        // three.
        return isValidDefaultValue(column) && areAllowedValuesValid(column) && isValidCheckExpression(column);
    }

    /**
     * Vérifie si la valeur par défaut respecte le type de la colonne.
     */
    public static boolean isValidDefaultValue(Attribut column) {
        // A null default value, or a type string that matches no SQLDataTypeEnum constant, counts
        // as valid.
        return isValidValueForType(column.getDataType(), column.getDefaultValue());
    }

    /**
     * Vérifie si toutes les valeurs autorisées respectent le type de la colonne.
     */
    public static boolean areAllowedValuesValid(Attribut column) {
        // A null list is valid, and an empty list also returns true because the loop never runs.
        if (column.getAllowedValues() == null) {
            return true;
        }
        for (String val : column.getAllowedValues()) {
            if (!isValidValueForType(column.getDataType(), val)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Same test as areAllowedValuesValid, but for a type name and a list passed in directly.
     */
    public static boolean areAllowedsValueValid(String type,List<String> valList ) {
        if(valList == null ) return true;
        for (String val : valList) {
            if (!isValidValueForType(type,val)) {
                return false;
            }
        }
        return true;
    }
    /**
     * The values arrive as one comma-separated string that Tools.splitStringToList splits. With
     * INTEGER, a piece such as "x" fails Integer.parseInt, so the whole string is rejected.
     */
    public static boolean areAllowedsValueValid(String type,String vals ) {
        if(vals == null || vals.trim().length() ==0 ) return true;
        	List<String>  valList = Tools.splitStringToList( vals,",");
            for (String val : valList) {
                if (!isValidValueForType(type,val)) {
                    return false;
                }
            }
        return true;
    }

    /**
     * Vérifie si la contrainte CHECK contient des expressions logiques valides.
     */
    public static boolean isValidFormatCheckExpression(String checkExpression) {
        if (checkExpression == null || checkExpression.trim().isEmpty()) {
            return true; // Pas de contrainte, donc valide
        }
        // Vérifier si l'expression contient des opérateurs logiques valides
        String simplified = checkExpression.toUpperCase();

        // Passes when any listed operator appears anywhere in the upper-cased text as a substring.
        // For example, "AGE > 18" passes through ">". Without DOTALL, '.' does not match line
        // breaks, so text containing a newline never matches.
        return simplified.toUpperCase()
                .matches(".*(>=|<=|=|<>|!=|<|>|IN|LIKE|BETWEEN|IS NULL|IS NOT NULL|AND|OR|NOT).*");
    }

    public static boolean isValidCheckExpression(Attribut column) {
        String expr = column.getCheckExpression();
        if (expr == null || expr.trim().isEmpty()) {
            return true; // Pas de contrainte, donc valide
        }
        // contains is case-sensitive and runs before upper-casing. For a column "age", the
        // expression "AGE > 0" fails here.
        if (!expr.contains(column.getNom())) {
            return false;// le nom de la colonne n'est pas present dans l'expression
        }


        // Vérifier si l'expression contient des opérateurs logiques valides
        String simplified = expr.toUpperCase();

        return simplified.toUpperCase()
                .matches(".*(>=|<=|=|<>|!=|<|>|IN|LIKE|BETWEEN|IS NULL|IS NOT NULL|AND|OR|NOT).*");
    }
    public static boolean isValidValueForType(String typeStr, String value) {
    	 // When getByString yields null for the type string, any value is accepted.
    	 SQLDataTypeEnum t =SQLDataTypeEnum.getByString(typeStr);
    	 if ( t!=null) return isValidValueForType(t,value);
    	 return true;
    }

    /**
     * Vérifie si une valeur respecte le format d'un type SQL DataType (SQL standard).
     */
    public static boolean isValidValueForType(SQLDataTypeEnum type, String value) {
        // A null value means no value is set, so it is accepted for every type.
        if (value == null) {
            return true; // Null est toujours autorisé
        }

        // The parsers are used only to validate, and their results are discarded. Any exception
        // they throw is caught below and turned into false. For example, SMALLINT "40000" is
        // outside -32768..32767, so parseShort throws and the method returns false.
        try {
            switch (type) {
                case VARCHAR, CHAR, TEXT, CLOB:
                    return true; // Tout est valide pour les types texte

                case SMALLINT:
                    Short.parseShort(value);
                    return true;

                case INTEGER:
                    Integer.parseInt(value);
                    return true;

                case BIGINT:
                    Long.parseLong(value);
                    return true;

                case DECIMAL, NUMERIC, FLOAT, DOUBLE, MONEY:
                    new BigDecimal(value);
                    return true;

                case BOOLEAN:
                    // Only "true" or "false" are accepted, in any case, so "1" is rejected.
                    return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");

                case DATE:
                    // Needs the ISO-8601 form that LocalDate.parse reads.
                    LocalDate.parse(value); // yyyy-MM-dd
                    return true;

                case TIME:
                    LocalTime.parse(value); // HH:mm:ss
                    return true;

                case TIMESTAMP, DATETIME:
                    LocalDateTime.parse(value); // yyyy-MM-ddTHH:mm:ss
                    return true;

                case UUID:
                    UUID.fromString(value);
                    return true;

                case BINARY, VARBINARY, BLOB:
                    // Ex: "0x0F3A" valide
                    return value.matches("0x[0-9A-Fa-f]+");

                case ENUM, SET:
                    // Requiert une liste prédéfinie, hors périmètre ici
                    return true;

                case JSON:
                    // A new ObjectMapper is built on each call, and a readTree failure ends in the
                    // catch.
                    new ObjectMapper().readTree(value);
                    return true;

                case GEOMETRY, POINT, LINESTRING, POLYGON, GEOGRAPHY, SDO_GEOMETRY:
                    // Vérification faible : recherche d'un mot-clé WKT
                    return value.matches("(?i).*(POINT|LINESTRING|POLYGON|SDO_GEOMETRY).*");

                default:
                    // Any enum constant not listed above is rejected.
                    return false;
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Vérifie de façon simplifiée si une expression CHECK est valide :
     * présence d'un opérateur logique et colonnes connues.
     *
     * @param expression Expression CHECK à tester
     * @param columnNames Liste des noms de colonnes autorisées
     * @return true si la syntaxe est valide, false sinon
     */
    public static boolean isCheckExpressionValid(String expression, List<String> columnNames) {
        // Unlike the other check-expression tests, a null or blank expression returns false here.
        if (expression == null || expression.trim().isEmpty()) return false;

        String upperExpr = expression.toUpperCase();

        // Étape 1 : Vérifie qu'il y a au moins un opérateur logique
        boolean hasLogic = upperExpr.matches(".*(>=|<=|=|<>|!=|<|>|IN|LIKE|BETWEEN|IS NULL|IS NOT NULL|AND|OR|NOT).*");
        if (!hasLogic) return false;

        // Étape 2 : (Simplifié) vérifie si les colonnes existent
        Set<String> reservedWords = new HashSet<>(Arrays.asList(
            "AND", "OR", "NOT", "IN", "LIKE", "BETWEEN", "IS", "NULL", "NOT", "TRUE", "FALSE"
        ));
        Set<String> symbols = new HashSet<>(Arrays.asList(
            "=", "<", ">", "<=", ">=", "<>", "!=", "(", ")", "'", "\"", ",", ".", "+", "-", "*", "/"
        ));

        // Extraire tous les tokens possibles, hors textes entre apostrophes
        String[] tokens = upperExpr.replaceAll("'[^']*'", " ").split("[^A-Z0-9_]+");

        for (String token : tokens) {
            // Les nombres sont des valeurs, pas des colonnes
            if (token.trim().isEmpty() || token.matches("[0-9]+")) continue;
            // Tokens are upper case but are looked up in lower case, so columnNames must hold
            // lower-case names. In the example above, it must contain "age" and "statut".
            if (!reservedWords.contains(token) && 
                !columnNames.contains(token.toLowerCase())) {
                return false;
            }
        }

        return true;
    }
}
