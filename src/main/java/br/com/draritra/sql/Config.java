/*
 * Reads JDBC driver settings from an XML file with SAX into a list of DriverInfo entries and
 * remembers which entry is the main driver. load clears the list and constructs a ConfigLoader,
 * which parses the whole file inside its constructor and writes the owning Config's fields
 * directly. loaded becomes true only when the parser reaches endDocument, so a parse failure
 * leaves it false with the error recorded in SysError. Lookups by name are case-insensitive scans
 * in file order.
 */
package br.com.draritra.sql;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Config {
    /**
     * One configured connection; name is the tag of the XML element that enclosed the settings,
     * and subs maps each subsfrom text to its substo text.
     */
    public class DriverInfo {
        public DriverInfo(String nome, String driver, String uri,
                          String user, String password, Hashtable subs) {
            this.name = nome;
            this.driver = driver;
            this.uri = uri;
            this.user = user;
            this.password = password;
            this.subs = subs;
        }

        public String name;
        public String driver;
        public String uri;
        public String user;
        public String password;
        public Hashtable subs;
    }

    /**
     * Stays "unknown" until a MainDriver element supplies text.
     */
    private String mainName;
    private Vector jdbcDrivers;
    private boolean loaded;

    public Config() {
        mainName = "unknown";
        jdbcDrivers = new Vector();
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public DriverInfo getMainDriver() {
        return getDriver(mainName);
    }

    /**
     * Pega a informação sobre o driver associado a um nome
     *
     * @param driverName nome do driver. Caso seja nulo pega o driver principal.
     */
    public DriverInfo getDriver(String driverName) {
        DriverInfo info;
        Enumeration e = jdbcDrivers.elements();
        // A null name falls back to the main driver.
        if (driverName == null) {
            driverName = mainName;
        }

        while (e.hasMoreElements()) {
            info = (DriverInfo)e.nextElement();
            if (info.name.equalsIgnoreCase(driverName)) {
                return info;
            }
        }
        // When nothing matches, the name is printed and null is returned, so callers must check
        // for null.
        System.out.println("Nao encontrei : "+driverName);
        return null;
    }

    /**
     * Pega todos os drivers configurados.
     * @return uma lista de drivers configurados
     */
    public DriverInfo[] getDrivers() {
        // Copies into a fresh array in file order, so changing the array does not alter the list.
        DriverInfo[] drv = new DriverInfo[jdbcDrivers.size()];
        for (int ct = 0; ct < jdbcDrivers.size(); ct++) {
            drv[ct] = (DriverInfo)jdbcDrivers.get(ct);
        }
        return drv;
    }

    /**
    * Carrega configuração de um arquivo XML. Tecnologia SAX.
    */
    public boolean load(String fileName) {
        // Clearing first means a failed reload leaves no drivers rather than the previous set.
        jdbcDrivers.clear();
        loaded = false;
        // The loader does all its work in its constructor; the object itself is not kept.
        new ConfigLoader(this, fileName);
        return loaded;

    }


    public static void main(String[] args) {
        System.out.println("Lendo config.xml");
        Config conf = new Config();
        // The path comes from the config.file system property, else Config.xml relative to the
        // working directory.
        conf.load(System.getProperty("config.file", "Config.xml"));
        if (!conf.loaded) {
            System.err.println("Não foi possível carregar configurações");
            SysError.showErrors();
            return;
        }
        System.out.println("Main Driver = "+conf.mainName);
        Enumeration e = conf.jdbcDrivers.elements();
        while (e.hasMoreElements()) {
            DriverInfo i = (DriverInfo)e.nextElement();
            System.out.println(
                "-------------------------------------------------------------------------------");
            System.out.println("Nome     = "+i.name);
            System.out.println("Driver   = "+i.driver);
            System.out.println("Uri      = "+i.uri);
            System.out.println("User     = "+i.user);
            System.out.println("Password = "+i.password);
        }
    }

    /**
     * Tracks element depth in level and the open tag names in tags, so text is routed by position.
     * Text directly inside root > MainDriver, at depth 2, is the main name. Text inside root >
     * Drivers > entry > property, at depth 4, fills that entry's field. Example:
     * <Cfg><Drivers><pg><uri>jdbc:x</uri></pg></Drivers></Cfg> yields one DriverInfo named pg
     * whose uri is "jdbc:x".
     */
    public static class ConfigLoader extends DefaultHandler {
        final int MAX_LEVEL = 5;
        Config owner;
        int level;
        String[] tags;
        String driver;
        String uri;
        String user;
        String password;
        String subsfrom;
        String substo;
        Hashtable subs;

        /**
         * Starts before the root element, so the root tag lands in tags[0].
         */
        public ConfigLoader(Config owner, String fileName) {
            level = 0;
            tags = new String[MAX_LEVEL];
            subs = new Hashtable();

            this.owner = owner;
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // With external general and parameter entities off, a DOCTYPE in the file cannot
                // make the parser load outside content.
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser sp = spf.newSAXParser();
                XMLReader parser = sp.getXMLReader();
                parser.setContentHandler(this);

                File f = new File(fileName);
                // A missing file is logged, but parsing still runs, and its failure is logged as a
                // second error by the catch below.
                if (!f.exists()) {

                    SysError.add(f.toURL().toString()+" não existe");
                }
                parser.parse(f.toURL().toString());

            } catch (Exception e) {
                SysError.add(e.toString());
            }
        }

        // Métodos para SAX. Fazem parte da interface ContentHandler.

        /**
         * Recebe o DocumentLocator
         */
        public void setDocumentLocator(Locator l) {}

        /**
         * Chamada no inicio do documento
         */
        public void startDocument() throws SAXException {}

        /**
         * Chamada no final do documento
         */
        public void endDocument() throws SAXException {
            // Reached only when parsing completes, which is what makes load return true.
            owner.loaded = true;
        }

        /**
         * Chamada no inicio do elemento
         */
        public void startElement(String nameSpace, String tag, String rawTag, Attributes attrs) throws SAXException {
            // Elements nested deeper than MAX_LEVEL are not recorded.
            if (level >= MAX_LEVEL) {

                return;
            }
            tags[level]=rawTag;
            // Compares the depth before the increment. An element at depth 2, such as a driver
            // entry under Drivers, clears the previous entry's fields and gets its own
            // substitution table, so entries never share one.
            if ((level++)==2) {
                driver=uri =user = password = null;
                subs = new Hashtable();
            }
        }

        /**
         * Recebe espacos em branco ignoraveis
         */
        public void ignorableWhitespace(char[] buf, int offset, int len)
            throws SAXException {

        }


        /**
         * Chamada no fim do elemento
         */
        public void endElement(String nameSpace, String name, String rawTag) throws SAXException {
            // Uses the depth before the decrement, so only the closing of a depth-2 element under
            // Drivers stores an entry. The entry is named by that element's tag and holds the
            // fields gathered from its children.
            if (((level--)==3) && tags[1].equals("Drivers")) {
                owner.jdbcDrivers.add(owner.new DriverInfo(rawTag, driver, uri, user, password,subs));
            }
        }


        public void characters(char[] ch, int start, int length)
            throws SAXException {
            // Each text chunk inside MainDriver replaces mainName rather than appending, so a name
            // split across several characters calls keeps only the last piece.
            if ((level==2) && tags[1].equals("MainDriver")) {
                owner.mainName = new String(ch, start, length);
            } else if (level==4) {
                // SAX may split text over several calls, so the plain fields append to what they
                // already hold; both uri and url feed uri.
                String value = new String(ch, start, length);
                if (tags[3].equals("driver")) {
                    driver = driver == null ? value : driver + value;
                } else if (tags[3].equals("uri") || tags[3].equals("url")) {
                    uri = uri == null ? value : uri + value;
                } else if (tags[3].equals("user")) {
                    user = user == null ? value : user + value;
                } else if (tags[3].equals("password")) {
                    password = password == null ? value : password + value;
                } else if (tags[3].equals("subsfrom")){
                    // The pair is stored as soon as both halves are seen, in either order, and
                    // then reset; subsfrom and substo text is not joined across chunks.
                    subsfrom=value;
                    if (substo!=null) {
                      subs.put(subsfrom,substo); subsfrom=null; substo=null;
                    }
                } else if (tags[3].equals("substo")){
                    substo=value;
                    if (subsfrom!=null) {
                      subs.put(subsfrom,substo); subsfrom=null; substo=null;
                    }
                }  else {
                    // Any other property tag is logged with its entry name and value and otherwise
                    // ignored.
                    SysError.add(
                        new StringBuffer("Config.characters.1 : tag [")
                        .append(tags[2]).append(".")
                        .append(tags[3]).append("] desconhecida = ")
                        .append(value).toString());
                }
            }
        }


        /**
         * Recebe instrucoes de processamento
         */
        public void processingInstruction(String target, String data)
            throws SAXException {

        }
    } // fim ConfigLoader
}
