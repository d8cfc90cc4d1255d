/*
 * Wraps a JDBC query over the connection inherited from Command. The query is either built from
 * SELECT/FROM/WHERE/GROUP BY/ORDER BY clause arrays or parsed from a full command string, and is
 * exposed through the DataRow read, write and navigation methods. open() turns the clauses into
 * SQL text through toString(), runs it with a PreparedStatement when parameters exist and a plain
 * Statement otherwise, and tracks its own bof/eof flags. populate() copies the result into an
 * in-memory Table and sets offline, after which the getters, setters and cursor moves delegate to
 * that Table. Errors are logged to SysError and turned into neutral return values instead of being
 * thrown.
 */
package br.com.draritra.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Cursor para recuperacao/manipulacao das tuplas.
 */

public class Query extends Command implements DataRow {

	/**
	 * Full SQL text; when non-null, toString returns it as is, and each clause setter resets it to
	 * null so the text is rebuilt from the arrays.
	 */
	private String	cmd;
    
    /**
     * Besides building the SQL, selFields drives online name lookup: item i matches column i+1 in
     * indexOfColumn and getColumnCount.
     */
    private String	[] selFields; // 	campos selecionados
    private String	[] tabFields; // 	Tabelas que nos da o tabFields
    private String	[] whrFields; //	Parte do where
    private String	[] ordFields; //	Ordem da selecao
    private String	[] grpFields; //	Agrupa os registros da selecao
    
    /**
     * Becomes true only at the very end of a successful open(), and close() clears it.
     */
    private boolean	active;

    /**
     * Only one of stm and stp is assigned, depending on isParametred() in open; close() closes
     * whichever is non-null.
     */
    private java.sql.Statement stm;  // Statement OU
    private PreparedStatement stp;	// Prepared Statement nao podem ser usados ao mesmo tempo. Só um deles e
    private ResultSet qr;	// Cursor que manipula os registros.
    
    private boolean offline;
    /**
     * The cursor flags are cached from the return values of next/previous/first/last, because they
     * are read back by eof() and bof().
     */
    private boolean isEof;
    private boolean isBof;
    
    /**
     * In-memory rows filled by populate(); open() clears it, and close() clears it only while
     * online.
     */
    private Table table		= new Table();
    
    /**
     * cmd starts null and all clause arrays are null, so toString yields an empty string and
     * open() returns false until clauses or a command are set.
     */
    public Query(Connection owner) {
		super(owner);
		cmd = null;
    }
    
    public Query() {
		this(null);
    }
    
    /**
     * Does nothing when already in the requested state; activating goes through open(), which also
     * moves to the first row.
     */
    public void setActive(boolean active) {
    	if (active == isActive()) {
    		return; // ja' esta no estado desejado
    	}
    	
    	if (active)
    		open();
    	else
    		close();
    }
    
    // seta o dataset office para recuperar dados.
    public void setOffline(boolean value) {
    	// Only flips the flag; no rows are copied, so turning it on without populate() routes
    	// calls to whatever table currently holds.
    	offline = value;
    }
    
    /**
     * Setters follow one pattern: offline writes go to table; online writes use the ResultSet
     * update method on the current row (columns are 1-based), and any exception is logged and
     * swallowed.
     */
    public void setObject(int column, Object value) {
		if (offline) { // set de tabela offline
		    table.setObject(column, value);
		    return;
		}
		
		try {
		    qr.updateObject(column, value);
		} catch (Exception e) {
		    SysError.add(e);
		}
    }
    
    public void setBoolean(int column, boolean value) {
		if (offline) { // set de tabela offline
		    table.setBoolean(column, value);
		    return;
		}
		
		try {
		    qr.updateBoolean(column, value);
		} catch (Exception e) {
		    SysError.add(e);
		}
    }    
    
    public void setInt(int column, int value) {
		if (offline) { // set de tabela offline
		    table.setInt(column, value);
		    return;
		}
		
		try {
		    qr.updateInt(column, value);
		} catch (Exception e) {
		    SysError.add(e);
		}		
    }
    
    public void setDate(int column, Date value) {
		if (offline) { // set de tabela offline
		    table.setDate(column, value);
		    return;
		}
		
		try {
		    qr.updateDate(column, value);
		} catch (Exception e) {
		    SysError.add(e);
		}		
    }

    /**
     * The java.util.Date is converted through its epoch milliseconds; online, a null value throws
     * inside the try and is only logged.
     */
    public void setDate(int column, java.util.Date value) {
		if (offline) {// set de tabela offline
		    table.setDate(column, value);
		    return;
		}
		
		try {
		    qr.updateDate(column, new java.sql.Date(value.getTime()));
		} catch (Exception e) {
		    SysError.add(e);
		}		
    }

    
    public void setDouble(int column, double value) {
		if (offline) { // set de tabela offline
		    table.setDouble(column, value);
		    return;
		}
		
		try {
		    qr.updateDouble(column, value);
		} catch (Exception e) {
		    SysError.add(e);
		}		   
    }
    
    public void setString(int column, String value) {
		if (offline) { // set de tabela offline
		    table.setString(column, value);
		    return;
		}
		
		try {
		    qr.updateString(column, value);
		} catch (Exception e) {
		    SysError.add(e);
		}		
    }
    
    
    /**
     * Name-based setters pass the name straight to the ResultSet online, unlike the name-based
     * getters, which resolve it through indexOfColumn.
     */
    public void setObject(String name, Object value) {
		if (offline) { // set de tabela offline
		    table.setObject(name, value);
		    return;
		}
		
		try {
		    qr.updateObject(name, value);
		} catch (Exception e) {
		    SysError.add(e);
		}
    }
    
    public void setBoolean(String name, boolean value) {
		if (offline) { // set de tabela offline
		    table.setBoolean(name, value);
		    return;
		}
		
		try {
		    qr.updateBoolean(name, value);
		} catch (Exception e) {
		    SysError.add(e);
		}
    }
    
    public void setInt(String name, int value) {
		if (offline) { // set de tabela offline
		    table.setInt(name, value);
		    return;
		}
		
		try {
		    qr.updateInt(name, value);
		} catch (Exception e) {
		    SysError.add(e);
		}		
    }
    
    public void setDate(String name, Date value) {
		if (offline) { // set de tabela offline
		    table.setDate(name, value);
		    return;
		}
		
		try {
		    qr.updateDate(name, value);
		} catch (Exception e) {
		    SysError.add(e);
		}    		
    }
    
    public void setDate(String name, java.util.Date value) {
		if (offline) { // set de tabela offline
		    table.setDate(name, value);
		    return;
		}
		
		try {
		    qr.updateDate(name, new java.sql.Date(value.getTime()));
		} catch (Exception e) {
		    SysError.add(e);
		}    	
    }
    
    public void setDouble(String name, double value) {
		if (offline) { // set de tabela offline
		    table.setDouble(name, value);
		    return;
		}
		
		try {
		    qr.updateDouble(name, value);
		} catch (Exception e) {
		    SysError.add(e);
		}
		    		
    }
    
    public void setString(String name, String value) {
		if (offline) { // set de tabela offline
		    table.setString(name, value);
		    return;
		}
		
		try {
		    qr.updateString(name, value);
		} catch (Exception e) {
		    SysError.add(e);
		}	
    }
    
    
    public void setNull(int column) {
		if (offline) {
			table.setNull(column);
			return;
		}
		
		try {
		    qr.updateNull(column);
		} catch (Exception e) {
		    SysError.add(e);
		}	    	
    }
    
    public void setNull(String name) {
		if (offline) {
			table.setNull(name);
		}
    }
    
    /**
     * Retorna a quantidade de colunas selecionadas.
     */
    public int getColumnCount() {
		// Counts the select items, not the result metadata (see colCount); this is 0 after
		// command() with text StripSelect cannot parse.
		if (selFields == null)
			return 0;
	
		return selFields.length;
    }
    
    
    /**
     * Retorna se o Statment é valido
     * 
     * @return boolean
     */
    public boolean isActive() {
    	return active;
    }
    
    public java.lang.Object getObject(int column) {
		// Offline reads come from table; online failures log and return null.
		if (offline) {
			return table.getObject(column);
		}
		
		try {
		    return qr.getObject(column);
		} catch (Exception e) {
		    SysError.add(e);
		    return null;
		}	
    }

    public java.lang.Object getObject(String name) {
		if (offline) {
			return table.getObject(name);
		}
		
		try {
		    return qr.getObject(name);
		} catch (Exception e) {
		    SysError.add(e);
		    return null;
		}	
    }
    
    /**
     * Offline failures return 0 without logging. Online, column < 1 also catches the -1 from
     * indexOfColumn: getInt("foo") with no select item "foo" logs "Fora da faixa" and returns 0.
     */
    public int getInt(int column) {
		if (offline) {
			try {
				return table.getInt(column);
			}
			catch (Exception e) {
				return 0;
			}
		}

		if (qr == null || column < 1) {
		    SysError.add("Query.getInt.2: Fora da faixa");
		    return 0;
		}
		
		try {
		    return qr.getInt(column);
		} catch (Exception e) {
		    SysError.add("Query.getInt.3:"+e.toString());
		    return 0;
		}	
    }
    
    /**
     * Returns "" on failure, but a SQL NULL still comes back as whatever qr.getString returns.
     */
    public String getString(int column) {
		if (offline) {
			try {
				return table.getString(column);
			} 
			catch (Exception e) {
				return "";
			}
		}
		
		try {
		    return qr.getString(column);
		} catch (Exception e) {
		    SysError.add("Query.getString:"+e.toString());
		    return "";
		}	
    }

    public double getDouble(int column) {
		if (offline) {
			try {
				return table.getDouble(column);
			} catch (Exception e) {
				return 0d;
			}
		}
		try {
		    return qr.getDouble(column);
		} catch (Exception e) {
		    SysError.add("Query.getDouble:"+e.toString());
		    return 0d;
		}	
    }
    
    public boolean getBoolean(int column) {
		if (offline) {
			try {
				return table.getBoolean(column);
			} catch (Exception e) {
				return false;
			}
		}
		try {
		    return qr.getBoolean(column);
		} catch (Exception e) {
		    SysError.add("Query.getBoolean:"+e.toString());
		    return false;
		}	    	
    }
    
    public Date getDate(int column) {
		if (offline) {
			try {
				return table.getDate(column);
			} catch (Exception e) {
				return null;
			}
		}
		
		Timestamp dt; 
		try {
		    // Reads a timestamp rather than a date, so the time of day survives into the returned
		    // Date; a SQL NULL returns null.
		    dt = qr.getTimestamp(column);
		    if (dt == null)
		    	return null;
		    	
		    return new Date(dt.getTime());
		} catch (Exception e) {
		    SysError.add("Query.getDate:"+e.toString());
		    return null;
		}	 
    }
    
    /**
     * Online, the name must match a select item as written, ignoring case: after
     * select({"a.status"}), getInt("A.STATUS") finds column 1, but getInt("status") gives -1.
     */
    public int getInt(String columnName) {
		return getInt(indexOfColumn(columnName));
    }
    
    public String getString(String columnName) {
		return getString(indexOfColumn(columnName));
    }
    
    public double getDouble(String columnName) {
		return getDouble(indexOfColumn(columnName));
    }
    
    public boolean getBoolean(String columnName) {
		return getBoolean(indexOfColumn(columnName));
    }
    
    public Date getDate(String columnName) {
		return getDate(indexOfColumn(columnName));
    }
    
    
    public String[] getColumnNames() {
		if (offline)
			return table.getColumnNames();
		
		// Builds names from 1-based metadata into a 0-based array; when no cursor is open, the
		// exception gives an empty array.
		try {
			ResultSetMetaData md = qr.getMetaData();
			String [] fds = new String[md.getColumnCount()];
			for (int i = 0; i < fds.length; i++) {
				fds[i] = md.getColumnName(i + 1);
			}
			return fds;
		}
		catch (Exception e) {
		    SysError.add(e);
		    return new String[0];
		}
    }
    
    public int [] getColumnTypes() {
		if (offline)
			return table.getColumnTypes();
		
		try {
			// Checks isActive first, so a closed query returns an empty array without logging.
			if (! isActive()) {
			    return new int[0]; // sem fields
			}
			
			ResultSetMetaData md = qr.getMetaData();
			int [] fds = new int[md.getColumnCount()];
			for (int i = 0; i < fds.length; i++) {
				fds[i] = md.getColumnType(i + 1);
			}
			return fds;
		}
		catch (Exception e) {
		    SysError.add(e);
		    return new int[0];
		}    	
    }
    
    public ResultSetMetaData getMetaData() {
		// There is no ResultSet metadata once offline, so callers get null.
		if (offline)
			return null;
	
		try { return qr.getMetaData(); }
		catch(Exception e) { SysError.add(e); }
		
		return null;
    }
    
    
	public boolean isOffline() {
		return offline;
	}
	
	/**
	 * Reports the same flag as isOffline.
	 */
	public boolean isPopulated() {
		return offline;
	}
	
	/**
	 * Online, SQL NULL is detected through getObject; any exception, including reading with no
	 * open cursor, reports true.
	 */
	public boolean isNull(int column) {
		try { 
			if (! offline) 
				return qr.getObject(column) == null;
			return table.isNull(column); 
		} 
		catch (Exception e) { return true; }
	}
	
	public boolean isNull(String name) {
		try { 
			if (! offline) 
				return qr.getObject(name) == null;
			return table.isNull(name); 
		} 
		catch (Exception e) { return true; }
	}
	
	/**
	 * Modification tracking exists only in the offline table; online it always reports false.
	 */
	public boolean isModified() {
		if (offline)
			return table.isModified();
		return false;
	}
	
	public boolean isModified(int column) {
		if (offline)
			return table.isModified(column);
		return false;
	}
	
	public boolean isModified(String name) {
		if (offline)
			return table.isModified(name);
		return false;
	}
	
	
	public int getType(String name) {
		return getType(indexOfColumn(name));
	}
	
	/**
	 * JDBC type codes go through Table.mapType; a closed query or a metadata failure gives
	 * Types.OTHER.
	 */
	public int getType(int column) {
		if (offline)
			return table.getType(column);
		
		if (isActive()) {
			try {
			    return Table.mapType(qr.getMetaData().getColumnType(column));
			} catch (Exception e) {
			    SysError.add("Query.getType.1"+e.getMessage());
			    // retorna que nao sabe qual o tipo
			    return Types.OTHER;
			}
		}
		return Types.OTHER;
	}
	
	
	/**
	 * The table is handed out only offline; online this logs and returns null.
	 */
	public Table getTable() {
		if (offline)
			return table;
		
		SysError.add("Query.getTable.1: Tabela nao esta disponível para uso");
		return null;
	}

	/**
	 * Seta o comando a ser executado.
	 * <p>
	 * Comando principal a ser executado pelo Statement
	 */
	public void command(String cmd) {
	    // Keeps the raw text for execution, then parses it into clause arrays so that name lookup
	    // and getColumnCount work on it.
	    this.cmd = cmd;
	    stripQuery();
	}
    
	/**
	 * A null argument becomes an empty array, so concat skips that clause. The array is kept by
	 * reference, so later edits by the caller change the query.
	 */
	public Query select(String[] fields) {
		if (fields == null)
		    selFields = new String[0];
		else
			selFields = fields;
	
		cmd = null; 	// Regerar comando SQL
		return this;
	}
	
	public Query from(String[] tables) {
		if (tables == null)
		    tabFields = new String[0];
		else
			tabFields = tables;
	
		cmd = null; 	// Regerar comando SQL
		return this;
	}
	
	/**
	 * Items are joined with a space rather than a comma, so conditions and connectors go in
	 * separately, e.g. {"id = 1", "and", "x = 2"}.
	 */
	public Query where(String [] fields) { // where tabela
		if (fields == null)
			whrFields = new String[0];
		else
		    whrFields = fields;
	
		cmd = null; // Regerar comando SQL
		return this;
	}
	
	public Query groupby(String[] fields) {
		if (fields == null)
		    grpFields = new String[0];
		else
		    grpFields = fields;
	
		cmd = null; 	// Regerar comando SQL
		return this;
	}
	
	public Query orderby(String[] fields) {
		if (fields == null)
		    ordFields = new String[0];
		else
		    ordFields = fields;
	
		cmd = null; 	// Regerar comando SQL
		return this;
	}
	
	/**
	 * Retorna representa&ccedil;&atilde;o de um objeto como uma string.
	 */
	public String toString() {
		if(cmd != null) {
		    return cmd;
		}
		
		// Example: select({"status","data_status"}).from({"jobs"}).where({"id = 4301"}) yields
		// "Select\n\tstatus, data_status\nFrom\n\tjobs\nWhere\n\tid = 4301".
		StringBuffer bf = new StringBuffer();
		concat(bf, "Select", selFields, ", ");
		concat(bf, "From", tabFields, ", ");
		concat(bf, "Where", whrFields, " ");
		concat(bf, "Group By", grpFields, ", ");
		concat(bf, "Order By", ordFields, ", ");
		return bf.toString();
	}
	
	public boolean open() {
		return open(true); // movetofisrt
	}
	
	/**
	 * With mode true the cursor moves to the first row and eof is set when the result is empty;
	 * with false it stays before the first row with eof false, so the caller must call next().
	 */
	public boolean open(boolean mode) {
		String cmd;
		
		// Any previous cursor and statements are released before new ones are created.
		if (isActive()) 
			close();
	
		try {
		    // A closed connection returns false without logging, and active stays false.
		    if (owner.isClosed()) {
			return false;
		    }
		    
		    cmd = toString();
		    if (cmd.trim().length() == 0) {
			return false;
		    }
		    
		    // Parameters from Command bind to 1-based placeholders; a null slot is skipped and its
		    // placeholder stays unbound.
		    if (isParametred()) {
		    	stp = owner.prepareStatement(cmd); // statement para parametros
				// seta todos os parametros no statement
				for (int ct = 0; ct < getParamCount(); ct++) {
					DataParam p = prmFields[ct];
					if (p != null) {
						p.setParam(stp, ct + 1);
					}
				}
				
				qr = stp.executeQuery();
		    } else { // venha normal, sem parametros
				stp = null;
				stm = owner.createStatement();
				qr = stm.executeQuery(cmd);
		    }
		    
		    isBof = true;
		    
		    if (mode)
		    	isEof = !qr.next();
		    else
		    	isEof = false;
		    
		    // Re-opening drops a populated snapshot: the query goes back online and the copied
		    // rows are cleared.
		    offline = false;
		    table.clear();
		} catch (Exception e) {
		    SysError.add("Query.open:"+e.toString());
		    SysError.add(e); // Mensagem do sistema;
		    // nao ha tupla ativa
		    close();
		    return false;
		}
		
		active = true;
		return true;
	}
	
	/**
	 * The result set is closed before its statements.
	 */
	public void close() {
		try {
		    if (qr != null) {
		    	qr.close();
		    	qr = null;
		    }
	
			if (stp != null) {
				stp.close();
				stp = null;
			}

			if (stm != null) {
				stm.close();
				stm = null;
			}

			// The table is kept when offline, which is what lets populate() close the cursor
			// without losing the copied rows.
			if (! offline)
				table.clear();

			active = false;
		} catch (Exception e) {
		    SysError.add("Query.close:"+e.toString());
		}
	}
	
	public boolean bof() {
		if (offline)
			return table.bof();

		try { return isBof; }
		catch (Exception e) { return true; }
	}

	public boolean eof() {
		if (offline)
			return table.eof();

		try { return isEof; }
		catch (Exception e) { return true; }
	}
	
	/**
	 * A move away from the start clears isBof; with no cursor the call returns false without
	 * logging.
	 */
	public boolean next() {
		if (offline)
			return table.next();

		if (qr != null) {
		    try {
		    	isBof = false;
		    	isEof = ! qr.next();
				return (! isEof);
		    }
		    catch (Exception e) { SysError.add("Query.next:"+e.toString()); }
		}
		return false;
	}
	
	public boolean prior() {
		if (offline)
			return table.prior();

		// isEof is cleared before previous() runs, so it stays false even when the call throws.
		try {
		    isEof = false;
		    isBof = ! qr.previous();
			return (! isBof);
		}
		catch (Exception e) { SysError.add("Query.prior:"+e.toString()); }
		
		return false;
	}
	
	
	/**
	 * bof here means "at the first row", not "before it": after first() on a non-empty result,
	 * both bof() and a current row are true.
	 */
	public boolean first() {
		if (offline)
			return table.first();

		try { 
		    isEof = ! qr.first(); 
		    isBof = true;
		    return (! isEof);
		}
		catch (Exception e) { SysError.add("Query.first:"+e.toString()); }
		
		return false;
	}
	
	/**
	 * Likewise, after last() eof() is true while the cursor still sits on the last row.
	 */
	public boolean last() {
		if (offline)
			return table.last();

		try { 
		    isBof = ! qr.last(); 
		    isEof = true;
		    return (! isBof);
		}
		catch (Exception e) { SysError.add("Query.last:"+e.toString()); }
		
		return false;
	}
	
    /**
     * Online lookup compares only the select items, case-insensitively, returning a 1-based index
     * or -1; result metadata is not consulted, so with select({"*"}) no name matches.
     */
    public int indexOfColumn(String columnName) {
		if (offline)
			return table.indexOfColumn(columnName);
	
        if (selFields != null) {
				for(int i = 0; i < selFields.length; i++) {
				    if(selFields[i].equalsIgnoreCase(columnName))
				    	return i+1;
				}
            return -1;
        }
        else {
            return -1;
        }
    }
	
    //
    // Armazena os registros atuais na memoria em uma estrutura Table e desativa o Query
    //
    public boolean populate() {
    	// Opens first if needed, which moves to the first row before table.populate reads through
    	// this query's own methods.
    	if((! isActive()) && (! open())) { // aberto por outros
    		return false;
    	}
    	
    	try {
    		table.populate(this);
    		// offline must be set before close(), or close() would clear the rows just copied.
    		offline = true;
    		close();
    	}
    	catch(Exception e) { 
    		SysError.add(e); 
    		return false;
    	}

    	return true;
    }

	/**
	 * A row count is known only offline; online this returns 0 while a cursor is open and -1
	 * otherwise.
	 */
	public int rowCount() {
		if (offline)
			return table.rowCount();
		
		if (isActive())
			return 0;
		
		return -1;
	}
	
	/**
	 * Acts on the table regardless of mode.
	 */
	public void clearRows() {
		table.clearRows();
	}
	
	public void clearColumns() {
	    table.clearColumns();
	}
	
    /**
     * Comparison is supported only offline; online it always reports 0.
     */
    public int compareTo(int sourceCol, DataRow row, int destCol) {
		if (offline) { // mesmo object
		    return table.compareTo(sourceCol, row, destCol);
		}
		
        return 0;
    }
    
    /**
     * Unlike getColumnCount, this reads the column count from the live result metadata.
     */
    public int colCount() {
		if (offline) { // mesmo object
		    return table.colCount();
		}
		if (isActive()) {
		    try {
		            	return qr.getMetaData().getColumnCount();
		    }
		    catch (Exception e) {
		    	SysError.add("Query.colCount.1"+e.getMessage());
				return 0;
		    }
		}
		return 0;
    }
    
    /**
     * If StripSelect cannot parse cmd, every clause array becomes null: the text still executes,
     * but getColumnCount is 0 and indexOfColumn is -1.
     */
    protected void stripQuery () {
    	StripSelect strip = new StripSelect(cmd);

    	if (strip.isOk()) {
    	    selFields   = strip.getFields();   // SELECT
    	    tabFields   = strip.getFrom();     // FROM
    	    whrFields   = strip.getWhere();    // WHERE
    	    grpFields   = strip.getGroupBy();  // GROUP BY
    	    ordFields   = strip.getOrderBy();  // ORDER BY
    	}
    	else {
    	    tabFields = whrFields = ordFields = grpFields = selFields = null;
    	}
    }
    
    /**
     * Releases an open cursor and empties the table.
     */
    protected void finalize() {
		if (isActive())
			close();
		table.clear();
    }
    
    /**
     * Skips null or empty lists; puts a newline between clauses, then the clause name, a newline
     * and a tab, and the items joined by sep.
     */
    private void concat(StringBuffer bf, String name, String[] fds, String sep) {
		if (fds == null || fds.length == 0)  
			return;
	
		if (bf.length() > 0)
		    bf.append("\n");
	
		bf.append(name).append("\n\t").append(fds[0]);
		
		for(int ct = 1; ct < fds.length; ct++) {
		    bf.append(sep).append(fds[ct]);
		}
    }

    public static void main(String [] args) {
    	System.out.println("oi");
    	Connection conn = null;
    	
    	try {
    		Class.forName("org.gjt.mm.mysql.Driver").newInstance();
    		conn = DriverManager.getConnection("jdbc:mysql://" + System.getProperty("db.host", "203.0.113.10") + "/expressemail?autoReconnect=true", "root", System.getProperty("db.password", "<password>"));
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	Query qr = new Query(conn);
    	
    	// The query is built either by parsing text or through the clause calls, and only its
    	// toString is printed; it is never opened.
    	if (args.length > 0 && args[0].equals("strip")) {
    		qr.command("select status, data_status from jobs where id=4301");
    	}
    	else {
    		qr.select(new String [] {"status", "data_status"}).
			from(new String[] {"jobs"}).
			where(new String [] {"id = 4301"});
    	}
			
		System.out.println("entrei");
		System.out.println(qr);
    }
    
    /**
     * Escapes each double quote with a backslash and wraps the result in quotes; ps += 2 steps
     * past the inserted backslash and the quote. Example: ab"c becomes "ab\"c".
     */
    public static String str(String cmd) {
		StringBuffer bf = new StringBuffer(cmd);
		
		// substituir as " por \"
		int ps = 0;
		while((ps = bf.toString().indexOf('\"', ps)) >= 0) {
		    bf.insert(ps, "\\"); ps += 2;
		}
		
		bf.insert(0, "\"");
		bf.append("\"");
		return bf.toString();
    }
    
    /**
     * Copies the array so the clone does not share the clause arrays held by the original.
     */
    private String [] cloneStrings(String [] lst) {
    	if (lst == null) 
    		return null;

    	String[] ret = new String[lst.length];
    	for (int i = 0; i < lst.length; i++) {
    		ret[i] = new String(lst[i]);    		
    	}
    	return ret;
    }
    
    public Object clone() {
    	// The command text and clause arrays are copied after super.clone().
    	Query qr = (Query)super.clone();
    	qr.cmd = (cmd == null) ? null : new String(cmd);
    	qr.selFields = cloneStrings(selFields);
    	qr.tabFields = cloneStrings(tabFields);
    	qr.whrFields = cloneStrings(whrFields);
    	qr.ordFields = cloneStrings(ordFields);
    	qr.grpFields = cloneStrings(grpFields);
    	// The table is cloned only when offline; otherwise the clone keeps whatever super.clone
    	// produced.
    	if (offline && table != null) {
    		qr.offline = true;
    		qr.table = (Table)table.clone();
    	}
    	
    	return qr;
    }
    
}
