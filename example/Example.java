/*
 * Reads the nome and valor columns of basic_data, ordered by id, from the database named in
 * Config.xml. The connection is closed before the loaded rows are walked. Each pair is printed and
 * its value is added to a bar Graphic, which is saved as basic_data.gif; any failure is shown
 * through SysError.
 */
import br.com.draritra.graph2d.Graphic;
import br.com.draritra.sql.Config;
import br.com.draritra.sql.Query;
import br.com.draritra.sql.SysError;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Exemplo: le CCS.basic_data com um Query, percorre as linhas offline
 * e salva um grafico de barras da coluna valor em GIF.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Config conf = new Config();
        conf.load("Config.xml");
        Config.DriverInfo drv = conf.getMainDriver();
        Class.forName(drv.driver);
        Connection con = DriverManager.getConnection(drv.uri, drv.user, drv.password);

        Query qr = new Query(con);
        qr.select(new String[] {"nome", "valor"}).from(new String[] {"basic_data"}).orderby(new String[] {"id"});
        // If populate fails, the connection is still closed before the errors are shown and main
        // returns.
        if (!qr.populate()) {
            con.close();
            SysError.showErrors();
            return;
        }
        con.close();

        Graphic grf = new Graphic();
        grf.setSize(600, 400);
        grf.setType(Graphic.BAR);
        grf.setTitle("basic_data");
        grf.setHasSubLegend(true);
        grf.setDimensionLegend(0, "valor");
        // The array is sized by rowCount, so each row's name fills one slot, in the same order as
        // its value.
        String[] nomes = new String[qr.rowCount()];
        int i = 0;
        for (qr.first(); !qr.eof(); qr.next()) {
            System.out.println(qr.getString("nome") + " = " + qr.getDouble("valor"));
            nomes[i++] = qr.getString("nome");
            grf.addValue(0, qr.getDouble("valor"));
        }
        // The legends are set after the loop, once every name has been collected.
        grf.setLegends(nomes);

        File gif = new File("basic_data.gif");
        if (grf.saveToFile(gif))
            System.out.println("Grafico salvo em " + gif.getAbsolutePath());
        else
            SysError.showErrors();
    }
}
