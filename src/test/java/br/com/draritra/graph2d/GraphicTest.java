package br.com.draritra.graph2d;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphicTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Graphic barras() {
        Graphic g = new Graphic();
        g.setSize(400, 300);
        g.setType(Graphic.BAR);
        g.setTitle("Vendas");
        g.setLegends(new String[]{"Jan", "Fev"});
        g.setHasSubLegend(true);
        g.addValue(0, 10);
        g.addValue(0, 60);
        g.addValue(1, 40);
        g.addValue(1, 50);
        return g;
    }

    private int conta(BufferedImage img, int argb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) == argb)
                    n++;
        return n;
    }

    @Test
    public void barChartSavesGifWithEverySeries() throws Exception {
        File gif = new File(tmp.getRoot(), "barras.gif");
        assertTrue(barras().saveToFile(gif.getPath()));
        BufferedImage img = ImageIO.read(gif);
        assertEquals(400, img.getWidth());
        assertTrue(conta(img, 0xFFFF0000) > 1000);
        // as barras da segunda serie (75% opacas) ficam azuis no GIF
        assertTrue(conta(img, 0xFF0000FF) > 10000);
        assertEquals(0, img.getRGB(1, 1) >>> 24);
        assertFalse(barras().saveToFile(new File(tmp.getRoot(), "nao/existe.gif")));
    }

    @Test
    public void lineChartsSave() throws Exception {
        Graphic g = new Graphic();
        g.setSize(300, 200);
        g.setType(Graphic.LINE2SCALE);
        g.setLegendY1("um|dois");
        g.setLegendY2("|20");
        g.addValue(0, 1);
        g.addValue(0, 3);
        g.addValue(1, 200);
        g.addValue(1, 100);
        File gif = new File(tmp.getRoot(), "linhas.gif");
        assertTrue(g.saveToFile(gif));
        assertTrue(conta(ImageIO.read(gif), 0xFF0000FF) > 0);
        g.setType(Graphic.LINE);
        assertTrue(g.saveToFile(gif));
    }

    @Test
    public void setDimensionLegendPaintsLikeAddDimLegend() throws Exception {
        Graphic a = barras();
        a.setDimensionLegend(1, "B");
        a.setDimensionLegend(0, "A");
        Graphic b = barras();
        b.addDimLegend("A");
        b.addDimLegend("B");
        ByteArrayOutputStream oa = new ByteArrayOutputStream();
        ByteArrayOutputStream ob = new ByteArrayOutputStream();
        ByteArrayOutputStream semLegenda = new ByteArrayOutputStream();
        a.saveToStream(oa);
        b.saveToStream(ob);
        barras().saveToStream(semLegenda);
        assertTrue(Arrays.equals(ob.toByteArray(), oa.toByteArray()));
        assertFalse(Arrays.equals(semLegenda.toByteArray(), oa.toByteArray()));
    }
}
