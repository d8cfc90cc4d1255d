/*
 * Holds a column's name, type and size for its owning Table, with type and size defaulting to 0
 * when they are not given.
 */
package br.com.draritra.sql;

class TableColumn{

	protected Table owner;
	protected String name;
	protected int type;
	protected int size;

	public TableColumn(Table owner, String name){
		this(owner,name,0);
	}

	public TableColumn(Table owner, String name, int type){
		this(owner,name,type,0);
	}

	public TableColumn(Table owner, String name, int type, int size){
		this.owner = owner;
		this.name = name;
		this.type = type;
		this.size = size;
	}

	public String getName(){
		return name;
	}

	public int getType(){
		return type;
	}

	public int getSize(){
		return size;
	}

	public void destroy(){
		owner = null;
	}

	public boolean equals(Object obj){
		if( obj != null && obj instanceof TableColumn )
			return ((TableColumn)obj).name.equalsIgnoreCase(this.name);
		else
			return false;
	}

	public Object clone(){
		// The copy has no owner; Table.clone assigns the new table as owner.
		return new TableColumn(null,this.name,this.type,this.size);
	}

}
