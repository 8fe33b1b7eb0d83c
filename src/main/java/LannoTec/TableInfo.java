/*
 * Holds one table's name, columns and foreign keys as gathered by the introspectors. It offers
 * lookups by name and tests that classify the table by how its primary-key columns overlap its
 * foreign keys. Primary-key status is read from the columns' flags, while foreign-key status comes
 * from the foreignKeys list.
 */
package LannoTec;

import java.util.ArrayList;
import java.util.List;

public class TableInfo 
{
	String name;
	List<ColumnInfo> columns = new ArrayList<>();
	List<ForeignKeyInfo> foreignKeys = new ArrayList<>();
	
	@Override
	public String toString()
	{
		String s = "\n Table = " + this.name;
		String sCol = "\nColonnes :";
		for (ColumnInfo col : this.columns)
			sCol += "\n" + col.toString();
	        
        String sFk = "";
        if (this.foreignKeys != null && !this.foreignKeys.isEmpty())
        {
        	sFk = "\nForeign Keys:";
            for (ForeignKeyInfo col : this.foreignKeys)
            	sFk += "\n" + col.toString();
        }
        
        return s + sCol + sFk;
	}

	public List<ColumnInfo> getPrimaryKeyList()
	{
		List<ColumnInfo> list =  new ArrayList<>();
		for (ColumnInfo col : this.columns) 
		{
           if (col.isIsPrimaryKey())
           {
        	   list.add(col);
           }
        }
		return list;
	}
	
	public ColumnInfo getColumnByName( String name)
	{
		for (ColumnInfo column : columns) 
		{
            // Exact, case-sensitive match that returns the first column with that name, or null
            // when none matches.
            if (column.getName().equals(name) )
            {
                return column;
            }
        }
		return null;
	} 
	
	public boolean iscanBeReation()
	{
		// With a primary key, the result is true only when every key column is also a foreign-key
		// column and there are at least two foreign keys. For example, key (a, b) with foreign
		// keys on a and b gives true, and key (a) with one foreign key on a gives false. Without a
		// primary key the result is whether any foreign key exists.
		if (hasPrimaryKey())
		{
			if (samePrimaryForeignKey() )
			{
				if (this.foreignKeys != null && this.foreignKeys.size() == 1)
				{
					return false;
				} else return true;
			} 
			else return false;  
		} 
		else 
		{
			return hasForeignKey();
		}
	}
	
 	public boolean isWithLienRelatif( String col )
	{
		if (isColonneExistePk(col) && isColonneExisteFk(col))
			return true;
		else
			return false;
	}
	
	public boolean isColonneExistePk(String s )
	{
		List<ColumnInfo> liste = getPrimaryKey();
		if ( liste == null || liste.size() == 0)
			return false;
		
		for (ColumnInfo col : liste )
		{
			// Both names are trimmed but compared case-sensitively.
			if (col.getName().trim().equals(s.trim()) )
				return true;
		}
		return false;
	}  
	
	public boolean isColonneExisteFk ( String s )
	{
		if ( this.foreignKeys != null && this.foreignKeys.size() != 0)
		{
			for ( ForeignKeyInfo col : getForeignKeys())
			{
				if (col.getColumnName().trim().equals(s.trim()) )
					return true;
			}
			return false;
		}
		else
			return false;
		
	}
	
	public boolean hasPrimaryKey()
	{
		if ( this.columns == null || this.columns.isEmpty())
			return false;
		else
		{
			for (ColumnInfo col : this.columns )
			{
				if ( col.isPrimaryKey)
					return true;
				else
					continue;
			}
			return false;
		}
	}
	
	public boolean hasForeignKey()
	{
		if ( this.foreignKeys == null || this.foreignKeys.size() == 0)
			return false;
		else
			return true;
	}
	
	public boolean isForeignKey(String nom)
	{ 
		if ( getForeignKeys() == null || getForeignKeys().size() == 0 )
			return false;
		else
		{
			for (ForeignKeyInfo fkey : getForeignKeys())
			{
				// The given name is trimmed and both sides are lowercased, but the stored
				// foreign-key column name is not trimmed.
				if ( nom.trim().toLowerCase().equals(fkey.getColumnName().toLowerCase()) )
					return true;
			}
			return false;
		}
	}
	
	private List<ColumnInfo> getPrimaryKey()
	{
		List<ColumnInfo> list = new ArrayList<>();
		if (this.columns == null || this.columns.size() == 0)
			return list;
		else
		{
			for (ColumnInfo col : this.columns)
			{
				if (col.isPrimaryKey)
					list.add(col);
				else
					continue;
			}
			return list;
		}
	}
	
	private boolean samePrimaryForeignKey()
	{
		List<ColumnInfo> prKeys = getPrimaryKey();
		if ( getForeignKeys() == null || getForeignKeys().size() == 0 )
			return false;
		else
		{
			// Returns false at the first primary-key column not named by any foreign key; with
			// foreign keys but no key columns the loop is skipped and the result is true.
			for ( ColumnInfo colpk : prKeys )
			{
				if (!isForeignKey(colpk.getName() ))
					return false;
			}
			return true;
		}
	}
	
	public String getName() { return name; }
    public List<ColumnInfo> getColumns() { return columns; }
    public List<ForeignKeyInfo> getForeignKeys() { return foreignKeys; }
    public void setName(String name) { this.name = name; }
    public void setColumns(List<ColumnInfo> columns) { this.columns = columns; }
    public void setForeignKeys(List<ForeignKeyInfo> foreignKeys) { this.foreignKeys = foreignKeys; }
    
    
    public ForeignKeyInfo getForeignKeyByName(String name)
    {
    	if ( this.foreignKeys == null || this.foreignKeys.size() == 0)
    		return null;
    	else
    	{
    		for (ForeignKeyInfo fk : this.foreignKeys)
    		{
    			// Matches on the foreign key's column name, exactly and case-sensitively, and
    			// returns the first such entry or null.
    			if (fk.getColumnName().equals(name))
    				return fk;
    			else
    				continue;
    		}
    		return null;
    	}
    }
 
}
