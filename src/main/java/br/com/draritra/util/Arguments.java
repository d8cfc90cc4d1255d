package br.com.draritra.util;

import br.com.draritra.sql.DataRowNamed;
import br.com.draritra.sql.Date;
import br.com.draritra.sql.Query;
import br.com.draritra.sql.Table;

import java.lang.Number;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds named values for SQL use. Names are matched ignoring case everywhere except clear(prefix),
 * and each control records whether its value has changed since it was created.
 */
public class Arguments implements DataRowNamed {

	// colecao de controles
	private ArrayList controls = new ArrayList();

	// tipos de controles .........................................
	public static final int NORMAL = 0;
	public static final int QUERY = 1;

	// - - - - - - - - - - - - METODOS DE GRAVACAO - - - - - - - - - - - - - - -

	// adiciona campo aos "arguments"
	public void setObject(String name, Object value) {
		// Reusing the existing control keeps one entry per name, ignoring case. A newly added name
		// starts unmodified, so only later changes to it set the flag.
		ArgControl ctl = getControl(name);
		if (ctl != null) {
			ctl.setValue(value);
		}
		else {
			controls.add(new ArgControl(name, value));
		}
	}

	// idem para valor booleano
	public void setBoolean(String name, boolean value) {
		setObject(name, new Boolean(value));
	}

	// idem para valor inteiro
	public void setInt(String name, int value) {
		setObject(name, new Integer(value));
	}

	// para data
	public void setDate(String name, Date value) {
		// Stores a clone rather than the caller's instance. A null value throws
		// NullPointerException here, so use setNull instead.
		setObject(name, value.clone());
	}

	// conversao automatica de java.util.Date para SQL.Date
	public void setDate(String name, java.util.Date value) {
		setObject(name, new Date(value.getTime()));
	}

	// idem para valor double
	public void setDouble(String name, double value) {
		setObject(name, new Double(value));
	}

	// idem para String
	public void setString(String name, String value) {
		setObject(name, value);
	}

	// marca o argumento como nulo
	public void setNull(String name) {
		setObject(name, null);
	}

	// - - - - - - - - - - - - - METODOS DE LEITURA - - - - - - - - - - - - - -

	// localiza um controle com o nome especificado
	public ArgControl getControl(String name) {
		for (int i = 0; i < controls.size(); i++) {
			ArgControl ctl = (ArgControl) controls.get(i);
			// Returns the first match. Names stay unique ignoring case because setObject and
			// loadFromQuery replace existing entries.
			if (ctl.name.equalsIgnoreCase(name))
				return ctl;
		}
		return null;
	}

	// retorna uma colecao de strings com todos os nomes que comecem
	// com o prefixo recebido
	public List getNames(String prefix) {
		ArrayList list = new ArrayList();

		prefix = prefix.toLowerCase();
		for (int i = 0; i < controls.size(); i++) {
			ArgControl ctl = (ArgControl) controls.get(i);
			if (ctl.name.toLowerCase().startsWith(prefix))
				list.add(ctl.name);
		}
		return list;
	}

	// igual ao anterior so que retorna somente os nomes modificados
	public List getNamesModified(String prefix) {
		ArrayList list = new ArrayList();

		prefix = prefix.toLowerCase();
		for (int i = 0; i < controls.size(); i++) {
			ArgControl ctl = (ArgControl) controls.get(i);
			if (ctl.name.toLowerCase().startsWith(prefix) && ctl.modified)
				list.add(ctl.name);
		}
		return list;
	}

	// lê um argumento qualquer
	public Object getObject(String name) {
		ArgControl ctl = getControl(name);
		return (ctl == null ? null : ctl.value);
	}

	// idem para booleano
	public boolean getBoolean(String name) {
		Object obj = getObject(name);
		if (obj == null)
			return false;
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue();
		else if (obj instanceof Number) {
			// Any nonzero number is true, and 0.5 is false because it is cut to int. Strings count
			// as true only for "true" or "T" in any case.
			if (((Number) obj).intValue() != 0)
				return true;
			else
				return false;
		}
		else if (obj instanceof String) {
			if (((String) obj).equalsIgnoreCase("true")
					|| ((String) obj).equalsIgnoreCase("T"))
				return true;
			else
				return false;
		}
		else
			return false;
	}

	// idem para inteiro
	public int getInt(String name) {
		Object obj = getObject(name);
		if (obj == null)
			return 0;
		if (obj instanceof Number)
			return ((Number) obj).intValue();
		else if (obj instanceof String) {
			try {
				return Integer.parseInt((String) obj);
			}
			catch (Exception e) {
				return 0;
			}
		}
		else
			return 0;
	}

	// idem para data
	public Date getDate(String name) {
		Object obj = getObject(name);
		if (obj == null) {
			// Missing, null or unparsable values give a new Date() rather than null.
			return new Date();
		}
		if (obj instanceof Number) {
			return new Date(((Number) obj).intValue());
		}
		else if (obj instanceof java.util.Date) {
			return new Date(((java.util.Date) obj).getTime());
		}
		else if (obj instanceof String) {
			try {
				java.util.Date dt = Text.stringToDate(obj.toString());
				if (dt == null)
					return new Date();
				return new Date(dt.getTime());
			}
			catch (Exception e) {
				return new Date();
			}
		}
		else
			return new Date();
	}

	// idem para double
	public double getDouble(String name) {
		Object obj = getObject(name);
		if (obj == null)
			return 0;
		if (obj instanceof Number)
			return ((Number) obj).doubleValue();
		else if (obj instanceof String) {
			try {
				return Double.parseDouble((String) obj);
			}
			catch (Exception e) {
				return 0;
			}
		}
		else
			return 0;
	}

	// idem para String
	public String getString(String name) {
		Object obj = getObject(name);
		if (obj == null)
			return "";
		return obj.toString();
	}

	// devolve true se o argumento foi modificado
	public boolean isModified(String name) {
		ArgControl arg = getControl(name);
		return arg != null && arg.modified;
	}

	// devolve true se o argumento corresponde
	// a um campo nulo
	public boolean isNull(String name) {
		// True both for a name that was never set and for one holding null.
		if (getObject(name) == null)
			return true;
		return false;
	}

	// retorna o tipo do argumento
	public int getType(String name) {
		Object obj = getObject(name);
		if (obj == null)
			return java.sql.Types.OTHER;
		if (obj instanceof Boolean)
			return java.sql.Types.BIT;
		// Only these exact wrapper classes are mapped, so a Long or Float reports OTHER.
		if (obj instanceof Integer)
			return java.sql.Types.INTEGER;
		if (obj instanceof Double)
			return java.sql.Types.DOUBLE;
		if (obj instanceof Date)
			return java.sql.Types.DATE;
		if (obj instanceof String)
			return java.sql.Types.VARCHAR;
		return java.sql.Types.OTHER;
	}

	// remove todos os campos cujo nome comece com o
	// prefixo passado
	public void clear(String prefix) {
		ArgControl ctl;
		for (Iterator i = controls.iterator(); i.hasNext();) {
			ctl = (ArgControl) i.next();
			// This match is case-sensitive, unlike getNames and iterator(prefix), so "Cli." does
			// not clear "cli.x".
			if (ctl.name.startsWith(prefix)) {
				// The value is dropped together with the control, so the removed entries keep no
				// references.
				ctl.value = null;
				i.remove();
			}
		}
	}

	// retorna o numero de elementos do objeto
	public int size() {
		return controls.size();
	}

	// verifica se determinado argumento existe na
	// colecao de elementos
	public boolean exists(String name) {
		if (getControl(name) != null)
			return true;
		return false;
	}

	// metodo de iterador - retorna um iterador para os nomes
	// compativeis com a estrutura de tabela
	public Iterator iterator() {
		// Returns a snapshot of the names. Changes made to the arguments while iterating do not
		// affect the iteration.
		ArrayList lst = new ArrayList();
		for (int i = 0; i < controls.size(); i++) {
			lst.add(((ArgControl) controls.get(i)).name);
		}
		return lst.iterator();
	}

	// iterator restrito a controles cujo nome comecem com
	// o prefixo passado
	public Iterator iterator(String prefix) {
		ArrayList lst = new ArrayList();

		prefix = prefix.toLowerCase();
		Iterator i = controls.iterator();
		while (i.hasNext()) {
			ArgControl ctl = (ArgControl) i.next();
			if (ctl.name.toLowerCase().startsWith(prefix))
				lst.add(ctl.name);
		}
		return lst.iterator();
	}

	// remove TODOS os elementos da colecao de parametros
	public void clear() {
		controls.clear();
	}

	// clona o argumento
	public Object clone() {
		Arguments args = new Arguments();
		for (int i = 0; i < controls.size(); i++) {
			ArgControl ctl = (ArgControl) controls.get(i);
			// The values are shared, not copied. The copy must be created through args so the
			// inner control belongs to the new instance.
			ArgControl copia = args.new ArgControl(ctl.name, ctl.type, ctl.value);
			copia.modified = ctl.modified;
			args.controls.add(copia);
		}
		return args;
	}

	// carrega do resultado de uma query os valores correspondentes
	// SEM prefixo
	public void loadFromQuery(Query qr) {
		loadFromQuery(qr, "");
	}

	// carrega do resultado de uma query os valores correspondentes
	// com o prefixo passado
	public void loadFromQuery(Query qr, String prefix) {
		// A prefix gets a dot appended, so "cli" loads columns as "cli.NAME".
		if (prefix == null)
			prefix = "";
		else if (prefix.length() > 0 && !prefix.endsWith("."))
			prefix = prefix + ".";

		String[] columns = qr.getColumnNames();
		int[] types = qr.getColumnTypes();

		// limpa argumentos no prefixo especificado
		if (prefix.length() > 0)
			clear(prefix);

		for (int i = 0; i < columns.length; i++) {
			String name = prefix + columns[i];
			// Removing the existing control first keeps names unique. When nothing matches,
			// getControl returns null, and removing null is a no-op because the list never holds
			// null.
			controls.remove(getControl(name));

			switch (Table.mapType(types[i])) {
				case java.sql.Types.INTEGER :
					// Query columns are 1-based, hence i + 1. Loaded controls are typed QUERY and
					// start unmodified.
					controls.add(new ArgControl(name, QUERY,
							new Integer(qr.getInt(i + 1))));
					break;

				case java.sql.Types.DOUBLE :
					controls.add(new ArgControl(name, QUERY,
							new Double(qr.getDouble(i + 1))));
					break;

				case java.sql.Types.DATE :
					controls.add(new ArgControl(name, QUERY,
							qr.isNull(i + 1) ? null : new Date(qr.getDate(i + 1).getTime())));
					break;

				case java.sql.Types.BIT :
					controls.add(new ArgControl(name, QUERY,
							new Boolean(qr.getBoolean(i + 1))));
					break;

				case java.sql.Types.VARCHAR :
					controls.add(new ArgControl(name, QUERY,
							new String(qr.getString(i + 1))));
					break;

				default:
					controls.add(new ArgControl(name, QUERY, null));
					break;
			}
		}
	}

	//- - - - - - - - - - - - - CLASSE INTERNA - - - - - - - - - - - - - - - -

	class ArgControl {
		public String name;
		public int type;
		public Object value;
		public boolean modified;

		public ArgControl(String name) {
			this(name, NORMAL, null);
		}

		public ArgControl(String name, Object value) {
			this(name, NORMAL, value);
		}

		public ArgControl(String name, int type, Object value) {
			this.name = name;
			this.type = type;
			this.value = value;
			this.modified = false;
		}

		// rotina que grava valor ao controle
		public void setValue(Object value) {
			// nada muda se ambos forem nulos
			if (value == null && this.value == null)
				return;

			// The modified flag is set only when the value really changes, either between null and
			// non-null or when the values are not equal.
			if (value == null && this.value != null
					|| value != null && this.value == null) {
				this.value = value;
				this.modified = true;
				return;
			}

			if (value.equals(this.value))
				return;

			this.value = value;
			this.modified = true;
		}

		// verifica se o objeto passado eh identico ao objeto
		// neste objeto -- compara somente com ArgControl
		// ou String, outros objetos retornam sempre false
		public boolean equals(Object obj) {
			if (obj == null)
				return false;

			if (obj instanceof String)
				return name.equalsIgnoreCase((String) obj);

			if (obj instanceof ArgControl) {
				// Controls are equal only when they hold the same value instance. A String is
				// compared by name, ignoring case.
				if (((ArgControl) obj).name.equals(this.name)
						&& ((ArgControl) obj).value == this.value)
					return true;
				return false;
			}

			return false;
		}
	}

}
