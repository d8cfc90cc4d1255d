/*
 * Keeps an in-memory grid of named columns and rows, filled from a Query or a JDBC ResultSet, with
 * one cursor that every typed get and set call acts on through getRow. Column positions are
 * 1-based, while the cursor and removeRow use 0-based row indexes. Navigation (first, last, next,
 * prior, moveBy, locate) skips rows that the optional RowFilter rejects. It relies on
 * checkRowBounds to pull the cursor back into range and record eof and bof. addRow moves the
 * cursor onto the new row, which is why populate can fill each row by calling addRow and then
 * loadRow.
 */
package br.com.draritra.sql;

import br.com.draritra.util.Text;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Table implements DataRow {

	/**
	 * TableColumn entries, in column order; position i + 1 is column i.
	 */
	protected ArrayList colData;
	/**
	 * TableRow entries; the cursor indexes this list directly.
	 */
	protected ArrayList rowData;
	/**
	 * 0-based cursor; after checkRowBounds it is always between 0 and rowData.size() - 1, or 0
	 * when the table is empty.
	 */
	protected int      row = 0;
	/**
	 * Set by checkRowBounds when a move ran past the last row; isBof is set the same way for moves
	 * before the first row.
	 */
	protected boolean  isEof;
	protected boolean  isBof;
	/**
	 * When set, navigation stops only on rows for which filter.isValid(this) is true.
	 */
	protected RowFilter filter = null;


	public Table(){
		this.colData = new ArrayList();
		this.rowData = new ArrayList();
		this.row = 0;
		// On an empty table this leaves both eof and bof true with row 0.
		checkRowBounds();
	}

	public void setObject(int column, Object value){
		getRow().setObject(column,value);
	}

	public void setBoolean(int column, boolean value){
		getRow().setBoolean(column,value);
	}

	public void setInt(int column, int value){
		getRow().setInt(column,value);
	}

	public void setDate(int column, Date value){
		getRow().setDate(column,value);
	}

	public void setDate(int column, java.util.Date value){
		getRow().setDate(column,value);
	}

	public void setDouble(int column, double value){
		getRow().setDouble(column,value);
	}

	public void setString(int column, String value){
		getRow().setString(column,value);
	}

	public void setObject(String name, Object value){
		getRow().setObject(name,value);
	}

	public void setBoolean(String name, boolean value){
		getRow().setBoolean(name,value);
	}

	public void setInt(String name, int value){
		getRow().setInt(name,value);
	}

	public void setDate(String name, Date value){
		getRow().setDate(name,value);
	}

	public void setDate(String name, java.util.Date value){
		getRow().setDate(name,value);
	}

	public void setDouble(String name, double value){
		getRow().setDouble(name,value);
	}

	public void setString(String name, String value){
		getRow().setString(name,value);
	}

	public RowFilter setFilter(RowFilter filter){
		RowFilter oldFilter = this.filter;
		this.filter = filter;
		// If the current row fails the new filter, the cursor advances to the next row that
		// passes, or sets eof if none does.
		if( !isValidRow() )
			next();
		return oldFilter;
	}

	public void setNull(int column){
		getRow().setNull(column);
	}

	public void setNull(String name){
		getRow().setNull(name);
	}

	public int setCurrentRow(int row){
		int urow = this.row;
		this.row = row;
		checkRowBounds();
		return urow;
	}

	/**
	 * Needs at least one row: on an empty table row is 0 and ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public DataRow getRow(){
		return (DataRow)rowData.get(row);
	}

	public Object getObject(int column){
		return getRow().getObject(column);
	}

	public Object getObject(String name){
		return getRow().getObject(name);
	}

	public boolean getBoolean(int column){
		return getRow().getBoolean(column);
	}

	public int getInt(int column){
		return getRow().getInt(column);
	}

	public Date getDate(int column){
		return getRow().getDate(column);
	}

	public double getDouble(int column){
		return getRow().getDouble(column);
	}

	public String getString(int column){
		return getRow().getString(column);
	}

	public boolean getBoolean(String name){
		return getRow().getBoolean(name);
	}

	public int getInt(String name){
		return getRow().getInt(name);
	}

	public Date getDate(String name){
		return getRow().getDate(name);
	}

	public double getDouble(String name){
		return getRow().getDouble(name);
	}

	public String getString(String name){
		return getRow().getString(name);
	}


	public boolean isModified(){
		return getRow().isModified();
	}

	public boolean isModified(int col){
		return getRow().isModified(col);
	}

	public boolean isModified(String name){
		return getRow().isModified(name);
	}


	public boolean isValidRow(){
		// Rows outside the list count as valid so that the skip loops in moveBy stop at either end
		// instead of running on.
		if( filter == null || ( row < 0 || row >= rowData.size() ) )
			return true;
		return filter.isValid(this);
	}

	public boolean isNull(int column){
		return getRow().isNull(column);
	}

	public boolean isNull(String name){
		return getRow().isNull(name);
	}

	public String[] getColumnNames(){
		String[] names = new String[colData.size()];
		for( int i = 0; i < names.length; i++ )
			names[i] = ((TableColumn)colData.get(i)).getName();
		return names;
	}

	public List getColumns(){
		// Returns colData itself, so adding to or removing from this list changes the table's
		// columns.
		return colData;
	}

	public int[] getColumnTypes(){
		int[] types = new int[colData.size()];
		for( int i = 0; i < types.length; i++ )
			types[i] = ((TableColumn)colData.get(i)).getType();
		return types;
	}

	public int[] getColumnSizes(){
		int[] sizes = new int[colData.size()];
		for( int i = 0; i < sizes.length; i++ )
			sizes[i] = ((TableColumn)colData.get(i)).getSize();
		return sizes;
	}

	public int getCurrentRow(){
		return this.row;
	}


	public int getType(String name){
		// An unknown name gives -1 from indexOfColumn, which getType(int) turns into
		// DataTypes.UNKNOWN.
		return getType(indexOfColumn(name));
	}

	public int getType(int column){
		if( column >= 1 && column <= colData.size() )
			return ((TableColumn)colData.get(column - 1)).getType();
		return DataTypes.UNKNOWN;
	}

	public int compareTo(int sourceCol, DataRow row, int destCol){
		return getRow().compareTo(sourceCol, row, destCol);
	}


	public void clearColumns(){
		// Rows are cleared first because they are built against the column list.
		clearRows();
		colData.clear();
	}

	public void addColumn(String name){
		colData.add(new TableColumn(this,name));
	}

	public void addColumn(String name, int type){
		colData.add(new TableColumn(this,name,type));
	}

	public void addColumn(String name, int type, int size){
		colData.add(new TableColumn(this,name,type,size));
	}

	public void clearRows(){
		for( Iterator i = rowData.iterator(); i.hasNext(); )
			((TableRow)i.next()).destroy();
		rowData.clear();
	}

	public void addRow(Object[] data){
		rowData.add(new TableRow(this,data));
		// The cursor moves to the new row so that the set* calls that follow, as in populate, fill
		// it.
		this.row = rowData.size() - 1;
		checkRowBounds();
	}

	public void addRow(){
		rowData.add(new TableRow(this,null));
		this.row = rowData.size() - 1;
		checkRowBounds();
	}

	/**
	* Remove a linha atual
	*/
	public boolean removeRow(){
		return removeRow(this.row);
	}

	/**
	* Remove uma linha da tabela.
	*/
	public boolean removeRow(int index){
		// Example: with 3 rows and the cursor on row 2, removing row 2 leaves row = 2 >= size 2,
		// so checkRowBounds sets eof and moves the cursor to row 1.
		if( index >= 0 && index < rowData.size() ){
			((TableRow)rowData.get(index)).destroy();
			rowData.remove(index);
			checkRowBounds();
			return true;
		}
		return false;
	}

	public int rowCount(){
		return rowData.size();
	}

	public int colCount(){
		return colData.size();
	}

	/**
	* Localiza a coluna pelo nome
	*/
	public int indexOfColumn(String name){
		// Case-insensitive; the first match wins, and the result is 1-based, so the first column
		// gives 1.
		for( int i = 0; i < colData.size(); i++ ){
			if( ((TableColumn)colData.get(i)).getName().equalsIgnoreCase(name) )
				return (i + 1);
		}
		return -1;
	}

	public boolean first(){
		if( rowData.size() == 0 )
			return false;
		// Starting at -1 makes checkRowBounds set isBof and clamp to row 0, so bof() reports true
		// right after first(); if row 0 fails the filter, next() finds the first row that passes.
		row = -1;
		checkRowBounds();
		if( !isValidRow() )
			return next();
		return true;
	}

	public boolean last(){
		if( rowData.size() == 0 )
			return false;
		// If the last row fails the filter, prior() walks back to the nearest row that passes.
		row = (rowData.size() - 1);
		checkRowBounds();
		if( !isValidRow() )
			return prior();
		return true;
	}

	public boolean next(){
		if( moveBy(1) == 1 )
			return true;
		else
			return false;
	}

	public boolean prior(){
		if( moveBy(-1) == -1 )
			return true;
		else
			return false;
	}

	/**
	 * Returns the signed number of valid rows actually moved. Example: 3 rows, no filter, cursor
	 * on 1, moveBy(5): row 2 counts 1, then row 3 is past the end, so the cursor is clamped to 2,
	 * eof is set and 1 is returned, which makes next() false.
	 */
	public int moveBy(int r){
		int nr = 0;
		while( r > 0 ){
			// Skips filtered-out rows; it ends at the first passing row or at the first index
			// outside the list.
			while(true){
				row++;
				if( isValidRow() )
					break;
			}
			if( row >= rowData.size() ){
				checkRowBounds();
				return nr;
			}
			r--;
			nr++;
		}
		while( r < 0 ){
			while(true){
				row--;
				if( isValidRow() )
					break;
			}
			if( row < 0 ){
				checkRowBounds();
				return nr;
			}
			r++;
			nr--;
		}
		// A full move also clears any eof or bof left by an earlier move.
		checkRowBounds();
		return nr;
	}

	public void sort(Comparator c){
		// Only the order of the list changes; row keeps its index, so after sorting the cursor may
		// sit on a different record.
		Collections.sort(rowData,c);
	}

	public void sort(){
		sort(new Comparator(){
			public int compare(Object o1, Object o2){
				// Orders rows by column 1 only, using each row's compareTo.
				return ((DataRow) o1).compareTo(1,(DataRow) o2,1);
			}
			public boolean equals(Object obj){
				return false;
			}
		});
	}


	/**
	 * Copies the query's current record into the table's current row, column by column in the same
	 * positions; values whose type mapType does not recognize are stored as null.
	 */
	public boolean loadRow(Query rs){
		try{
			int[] types = rs.getColumnTypes();
			for( int i = 0; i < types.length; i++ ){
				// Nulls are tested before the type switch so that no typed getter is called for a
				// null value.
				if( rs.isNull(i+1) )
					setNull(i+1);
				else
					switch( mapType(types[i]) ){
				case DataTypes.STRING:
					setString(i+1,rs.getString(i+1));
					break;
				case DataTypes.INTEGER:
					setInt(i+1,rs.getInt(i+1));
					break;
				case DataTypes.BOOLEAN:
					setBoolean(i+1,rs.getBoolean(i+1));
					break;
				case DataTypes.DOUBLE:
					setDouble(i+1,rs.getDouble(i+1));
					break;
				case DataTypes.DATE:
					setDate(i+1,new Date(rs.getDate(i+1).getTime()));
					break;
				default:
					setNull(i+1);
					break;
				}
			}
			return true;
		}
		catch(Exception e){
			SysError.add(new StringBuffer("Table.loadRow.1").append(e.getMessage()).toString());
			return false;
		}
	}

	/**
	 * Removes all existing columns and rows first, even when the query is inactive and false is
	 * returned.
	 */
	public boolean loadColumnNames(Query rs){
		clearColumns();
		if( !rs.isActive() )
			return false;
		String[] columns = rs.getColumnNames();
		for( int i = 0; i < columns.length; i++ )
			addColumn(columns[i]);
		return true;
	}

	public boolean populate(Query rs){
		try{
			if( loadColumnNames(rs) ){
				// Each query record gets a new row first, because loadRow writes into whatever row
				// the cursor is on.
				while(!rs.eof()){
					addRow();
					loadRow(rs);
					rs.next();
				}
			}
			// Runs even when no columns were loaded, leaving the cursor at the start.
			first();
			return true;
		}
		catch(Exception e){
			SysError.add(new StringBuffer("Table.populate.1:").append(e.getMessage()).toString());
			return false;
		}
	}


	public boolean loadRow(ResultSet rs){
		try{
			int[] types = getResultSetColumnTypes(rs);
			for( int i = 0; i < types.length; i++ ){
				// Nullness is read through getObject because getInt, getDouble and getBoolean
				// return 0 or false for SQL NULL.
				if( rs.getObject(i+1) == null )
					setNull(i+1);
				else
					switch( mapType(types[i]) ){
				case DataTypes.STRING:
					setString(i+1,rs.getString(i+1));
					break;
				case DataTypes.INTEGER:
					setInt(i+1,rs.getInt(i+1));
					break;
				case DataTypes.BOOLEAN:
					setBoolean(i+1,rs.getBoolean(i+1));
					break;
				case DataTypes.DOUBLE:
					setDouble(i+1,rs.getDouble(i+1));
					break;
				case DataTypes.DATE:

					try{
						// Read as a timestamp so that the time of day is kept; any failure is
						// logged and the cell is set to null.
						Timestamp dt = rs.getTimestamp(i+1);
						if(dt == null)
							setObject(i+1, null);
						setDate(i+1, new Date(dt.getTime()));
					}
					catch (Exception e){
						SysError.add("Query.getDate:"+e.toString());
						setObject(i+1, null);
					}
					break;
				default:
					setNull(i+1);
					break;
				}
			}
			return true;
		}
		catch(Exception e){
			SysError.add(new StringBuffer("Table.loadRow.1").append(e.getMessage()).toString());
			return false;
		}
	}

	public String[] getResultSetColumnNames(ResultSet rs){
		try{
			ResultSetMetaData md = rs.getMetaData();
			String[] fds = new String[md.getColumnCount()];
			for( int i = 0; i < fds.length; i++ )
				fds[i] = md.getColumnName(i + 1);
			return fds;
		}
		catch( Exception e ){
			// On a metadata failure the error is logged and an empty array is returned, so
			// loadColumnNames(ResultSet) leaves the table with no columns.
			SysError.add(e);
			return new String[0];
		}
	}

	public int[] getResultSetColumnTypes(ResultSet rs){
		try{
			ResultSetMetaData md = rs.getMetaData();
			int[] fds = new int[md.getColumnCount()];
			for( int i = 0; i < fds.length; i++ )
				fds[i] = md.getColumnType(i + 1);
			return fds;
		}
		catch( Exception e ){
			SysError.add(e);
			return new int[0];
		}
	}

	public boolean loadColumnNames(ResultSet rs){
		clearColumns();
		String[] columns = getResultSetColumnNames(rs);
		for( int i = 0; i < columns.length; i++ )
			addColumn(columns[i]);
		return true;
	}

	public boolean populate(ResultSet rs){
		try{
			if( loadColumnNames(rs) ){
				// rs.next() runs before each row, so the result set must sit before its first
				// record when this is called.
				while(rs.next()){
					addRow();
					loadRow(rs);
				}
			}
			first();
			return true;
		}
		catch(Exception e){
			SysError.add(new StringBuffer("Table.populate.1:").append(e.getMessage()).toString());
			return false;
		}
	}



	public Object clone(){
		Table newTable = new Table();
		for( Iterator i = colData.iterator(); i.hasNext(); ){
			// TableColumn.clone returns a column with no owner, so the owner is set to the new
			// table here; rows are handled the same way.
			TableColumn newColumn = (TableColumn)((TableColumn)i.next()).clone();
			newColumn.owner = newTable;
			newTable.colData.add(newColumn);
		}
		for( Iterator i = rowData.iterator(); i.hasNext(); ){
			TableRow newRow = (TableRow)((TableRow)i.next()).clone();
			newRow.owner = newTable;
			newTable.rowData.add(newRow);
		}
		newTable.row = row;
		newTable.isEof = isEof;
		newTable.isBof = isBof;
		// The filter object is shared with the copy, not copied.
		newTable.filter = filter;
		return newTable;
	}

	public void clear(){
		clearColumns();
	}

	public boolean eof(){
		return this.isEof;
	}

	public boolean bof(){
		return this.isBof;
	}

	/**
	 * The locate settings are kept in fields so that later locateNext calls carry on the same
	 * search.
	 */
	protected RowFilter locateFilter = null;
	protected boolean locateFirstLast = false;
	public static final int FORWARD = 0;
	public static final int BACKWARD = 1;
	protected int locateDirection = FORWARD;

	public boolean locate(RowFilter filter){
		return locate(filter,false,FORWARD);
	}

	public boolean locate(RowFilter filter, boolean fromFirstLast){
		return locate(filter,fromFirstLast,FORWARD);
	}

	public boolean locate(RowFilter filter, boolean fromFirstLast, int direction){
		locateFilter = filter;
		locateFirstLast = fromFirstLast;
		locateDirection = direction;
		return locateNext();
	}

	/**
	 * Searching starts with the row after the current one, so the current row itself is never
	 * tested unless fromFirstLast is set; when nothing matches, the cursor goes back to where it
	 * was.
	 */
	public boolean locateNext(){
		int oldRow = getCurrentRow();
		if( locateDirection == FORWARD ){
			// Stepping back one from the first valid row lets the next() below land on that row
			// and test it.
			if( locateFirstLast )
				if( first() )
					row--;
			if( this.locateFilter == null )
				return locateFirstLast ? next() : !eof();
			else{
				while(true){
					if( !next() ){
						this.setCurrentRow(oldRow);
						return false;
					}
					if( locateFilter.isValid(this) )
						break;
				}
			}
			return true;
		}
		else{
			// Mirror of the forward case: stepping one past the last valid row lets prior() land
			// on it and test it.
			if( locateFirstLast )
				if( last() )
					row++;
			if( this.locateFilter == null ){
				return locateFirstLast ? prior() : !bof();
			}
			else
				while(true){
					if( !prior() )
						break;
					if( this.locateFilter.isValid(this) )
						return true;
				}
			this.setCurrentRow(oldRow);
			return false;
		}
	}

	private void checkRowBounds(){
		// The order matters: clamping an empty table for eof gives -1, which the bof check then
		// resets to 0, so both flags end up true.
		this.isEof = row >= rowData.size();
		if( this.isEof ){
			row = rowData.size() - 1;
		}
		this.isBof = row < 0 ;
		if( this.isBof )
			row = 0;

	}

	/**
	 * Looks up the first MAP_TYPES pair whose first element equals type and returns its second
	 * element; unmatched types give DataTypes.UNKNOWN.
	 */
	public static int mapType(int type){
		for( int i = 0; i < DataTypes.MAP_TYPES.length; i++ )
			if( type == DataTypes.MAP_TYPES[i][0] )
				return DataTypes.MAP_TYPES[i][1];
		return DataTypes.UNKNOWN;
	}

	public static void main(String[] args) {
		// Builds five typed columns and prints the types and sizes read back from the column list.
		Table tb = new Table();
		tb.addColumn("col1",DataTypes.INTEGER,11);
		tb.addColumn("col2",DataTypes.STRING,40);
		tb.addColumn("col3",DataTypes.DATE,18);
		tb.addColumn("col4",DataTypes.BOOLEAN,1);
		tb.addColumn("col5",DataTypes.DOUBLE,29);
		int[] tipos = tb.getColumnTypes();
		int[] tamanhos = tb.getColumnSizes();

		List colunas = tb.getColumns();
		System.out.println("tipos: ");
		for( int i = 0; i < tipos.length; i++ ){
			tipos[i] = ((TableColumn)colunas.get(i)).getType();
			System.out.println(tipos[i]);
		}
		System.out.println("tamanhos: ");
		for( int i = 0; i < tamanhos.length; i++ ){
			tamanhos[i] = ((TableColumn)colunas.get(i)).getSize();
			System.out.println(tamanhos[i]);
		}
	}


	public static void mainOld(String[] args){
		System.gc();
		// Memory use is reported as free memory at the start minus free memory after each stage.
		long memoria = Runtime.getRuntime().freeMemory();
		System.out.println("Verificacao da classe Table, Sintax : java Table [tabela] [conexao]");
		// Arguments are table name, connection name and an optional "noshow", which stops rows
		// being printed but keeps the timings.
		String tableName  = args.length > 0 ? args[0] : "teste";
		String connectionName = args.length > 1 ? args[1] : null;
		boolean noShow = args.length > 2 ? args[2].equalsIgnoreCase("noshow"): false;
		long inicio = System.currentTimeMillis();
		String url=
			"jdbc:microsoft:sqlserver://203.0.113.10:1433;User=sa;Password=<password>;DataBaseName=as21;SelectMethod=cursor";
		String login="sa";
		String password="<password>";
		Connection con;
		try{
			Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
			con = DriverManager.getConnection(url);
		}
		catch( Exception e ){
			System.out.println("Nao foi possivel criar conexao");
			SysError.showErrors();
			return;
		}
		if( con == null ){
			System.out.println("Nao foi possivel fazer conexao");
			SysError.showErrors();
			return;
		}
		double t1 = ((double)(System.currentTimeMillis() - inicio))/ 1000;

		System.gc();
		System.out.println(new StringBuffer("Memoria usada = ").append(memoria - Runtime.getRuntime().freeMemory()).toString());
		System.out.println(new StringBuffer("Tempo para pegar conexao = ").append(t1).append("s").toString());

		inicio = System.currentTimeMillis();
		Query qr = new Query(con);
		// The table name from the command line is appended directly into the SQL text.
		qr.command(new StringBuffer("select * from ").append(tableName).toString());

		if( !qr.open() ){
			System.out.println(new StringBuffer("Nao foi possivel abrir a tabela : ").append(tableName).toString());
			SysError.showErrors();
			return;
		}
		double t2 = ((double)(System.currentTimeMillis() - inicio))/ 1000;

		System.gc();
		System.out.println(new StringBuffer("Memoria usada = ").append(memoria - Runtime.getRuntime().freeMemory()).toString());
		System.out.println(new StringBuffer("Tempo abrir cursor = ").append(t2).append("s").toString());

		inicio = System.currentTimeMillis();
		try{
			Table tb = new Table();
			tb.populate(qr);
			double t3 = ((double)(System.currentTimeMillis() - inicio))/ 1000;

			System.out.println(new StringBuffer("Memoria usada = ").append(memoria - Runtime.getRuntime().freeMemory()).toString());
			System.out.println(new StringBuffer("Tempo para popular a tabela = ").append(t3).append("s").toString());

			String[] columns = tb.getColumnNames();

			System.out.println(new StringBuffer("Total de registros = ").append(tb.rowCount()).toString());
			System.out.println();
			int i;
			if( !noShow ){
				for( i = 0; i < columns.length; i++ ){
					System.out.print(columns[i]);
					System.out.print("\t");
				}
				System.out.println();
				for( i = 0; i < columns.length; i++ ){
					System.out.print(Text.stringOf('-',columns[i].length()));
					System.out.print("\t");
				}
				System.out.println();
			}
			inicio = System.currentTimeMillis();
			if( !noShow )
				while(!tb.eof()){
					for( i = 0; i < columns.length; i++ ){
						System.out.print(tb.getString(i+1));
						System.out.print("\t");
					}
					System.out.println();
					tb.next();
				}
			double t4 = ((double)(System.currentTimeMillis() - inicio))/ 1000;


			if( !noShow ){
				System.out.println();
				System.out.println("Ordem reversa");
			}
			// Walks the rows backward until prior() runs off the start and sets bof.
			tb.last();
			inicio = System.currentTimeMillis();
			if( !noShow )
			while(!tb.bof()){
				for( i = 0; i < columns.length; i++ ){
					System.out.print(tb.getString(i+1));
					System.out.print("\t");
				}
				System.out.println();
				tb.prior();
			}
			double t5 = ((double)(System.currentTimeMillis() - inicio))/ 1000;

			inicio = System.currentTimeMillis();
			// A timed pass that reads every cell without printing it.
			tb.first();
			while(!tb.eof()){
				for( i = 0; i < columns.length; i++ ){
					tb.getString(i+1);
				}
				tb.next();
			}
			double t6 = ((double)(System.currentTimeMillis() - inicio))/ 1000;

			System.out.println();
			System.out.println(new StringBuffer("Total de registros = ").append(tb.rowCount()).toString());
			System.out.println(new StringBuffer("Tempo para varrer sem exibir = ").append(t6).append("s").toString());
			System.out.println(new StringBuffer("Tempo para exibir reverso = ").append(t5).append("s").toString());
			System.out.println(new StringBuffer("Tempo para exibir conteudo = ").append(t4).append("s").toString());
			System.out.println(new StringBuffer("Tempo para popular a tabela = ").append(t3).append("s").toString());
			System.out.println(new StringBuffer("Tempo abrir cursor = ").append(t2).append("s").toString());
			System.out.println(new StringBuffer("Tempo para pegar conexao = ").append(t1).append("s").toString());
			tb.clear();

			System.out.println("Erros detectados : ");
			SysError.showErrors();
		}
		finally{
			qr.close();
		}
	}

}
