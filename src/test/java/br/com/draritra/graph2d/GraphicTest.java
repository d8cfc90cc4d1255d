/*
 * Exercises the Graphic chart renderer by building charts in memory, saving them as GIF files or
 * byte streams and inspecting the decoded pixels with ImageIO. Helpers build a two-series bar
 * chart, count pixels of one exact ARGB value and decode a stream back into an image, so each test
 * checks colours or compares images rather than drawing calls. The last test reads Graphic layout
 * fields such as leftGrade, fatorX, bottomGrade and maxValue after a render, to recompute where a
 * marker must land.
 */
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

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so GIFs saved under the
     * same name never meet across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call returns a new instance holding two series (0 and 1) of two values each, one per
     * legend, so tests can render identical charts and compare the bytes.
     */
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

    /**
     * Counts pixels whose ARGB value, alpha byte included, equals the target exactly, scanning
     * every row and column; a colour that is only close is not counted.
     */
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
        // More than a thousand opaque pure red pixels show that the first series was painted.
        assertTrue(conta(img, 0xFFFF0000) > 1000);
        // as barras da segunda serie (75% opacas) sobre o fundo branco
        assertTrue(conta(img, 0xFF4040FF) > 10000);
        // Pixel (1,1) lies in the corner outside the plot and must keep the white background.
        assertEquals(0xFFFFFFFF, img.getRGB(1, 1));
        // A parent folder that does not exist makes saveToFile return false instead of throwing.
        assertFalse(barras().saveToFile(new File(tmp.getRoot(), "nao/existe.gif")));
    }

    @Test
    public void lineChartsSave() throws Exception {
        Graphic g = new Graphic();
        g.setSize(300, 200);
        g.setType(Graphic.LINE2SCALE);
        // Both Y legends are '|' separated text, the second with an empty first part, while series
        // 1 holds values two orders of magnitude above series 0.
        g.setLegendY1("um|dois");
        g.setLegendY2("|20");
        g.addValue(0, 1);
        g.addValue(0, 3);
        g.addValue(1, 200);
        g.addValue(1, 100);
        File gif = new File(tmp.getRoot(), "linhas.gif");
        // saveToFile takes a File here and a path String in the bar test; the same Graphic is then
        // saved again after switching its type to LINE.
        assertTrue(g.saveToFile(gif));
        assertTrue(conta(ImageIO.read(gif), 0xFF0000FF) > 0);
        g.setType(Graphic.LINE);
        assertTrue(g.saveToFile(gif));
    }

    @Test
    public void setDimensionLegendPaintsLikeAddDimLegend() throws Exception {
        // Legends set out of order with setDimensionLegend must give the same bytes as legends
        // appended in order with addDimLegend, and bytes different from a chart without legends.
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

    private BufferedImage imagem(Graphic g) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        g.saveToStream(out);
        return ImageIO.read(new java.io.ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void emptyChartPaintsWithoutStoringAPoint() throws Exception {
        // Rendering a chart with no values must not store a point, so the first value added
        // afterwards is still read back at series 0, index 0.
        Graphic g = new Graphic();
        g.setSize(300, 200);
        imagem(g);
        g.addValue(0, 5);
        assertEquals(5.0, g.getValue(0, 0), 0);
    }

    @Test
    public void moreSeriesThanStylesAndShortPercentWidthsPaint() throws Exception {
        Graphic g = new Graphic();
        g.setSize(400, 300);
        // Five series with no type set exercise the default type; the BAR pass then paints five
        // labelled series, and the last chart gets a percentWidth array shorter than its two
        // values.
        for (int d = 0; d < 5; d++)
            g.addValue(d, 10 + d);
        assertTrue(g.saveToFile(new File(tmp.getRoot(), "cinco.gif")));
        g.setType(Graphic.BAR);
        g.setHasSubLegend(true);
        for (int d = 0; d < 5; d++)
            g.setDimensionLegend(d, "S" + d);
        assertTrue(g.saveToFile(new File(tmp.getRoot(), "cinco.gif")));
        Graphic b = barras();
        b.setPercentWidth(new double[]{0.4});
        assertTrue(b.saveToFile(new File(tmp.getRoot(), "largura.gif")));
    }

    @Test
    public void barGridLinesStandBesideEachBar() throws Exception {
        Graphic g = new Graphic();
        g.setSize(400, 300);
        g.setType(Graphic.BAR);
        g.setLegends(new String[]{"a", "b", "c"});
        g.addValue(0, 10);
        g.addValue(0, 20);
        g.addValue(0, 30);
        // The same chart is rendered with and without vertical dotted grid lines; the x of every
        // differing pixel is collected, and exactly three columns must differ, one for each bar.
        BufferedImage com = imagem(g);
        g.setshowDotGradeV(false);
        BufferedImage sem = imagem(g);
        java.util.Set colunas = new java.util.HashSet();
        for (int y = 0; y < com.getHeight(); y++)
            for (int x = 0; x < com.getWidth(); x++)
                if (com.getRGB(x, y) != sem.getRGB(x, y))
                    colunas.add(x);
        assertEquals(3, colunas.size());
    }

    @Test
    public void lineMarkersStandOnPercentPositions() throws Exception {
        // For both line types the middle point, added with a percent position of 0.5, must put a
        // red pixel at the position computed below.
        for (int tipo : new int[]{Graphic.LINE, Graphic.LINE2SCALE}) {
            Graphic g = new Graphic();
            g.setSize(400, 300);
            g.setType(tipo);
            g.setLegends(new String[]{"a", "b", "c"});
            g.setshowDotGradeH(false);
            g.addValue(0, 10);
            g.addValue(0, 20, 0.5);
            g.addValue(0, 10);
            BufferedImage img = imagem(g);
            // x is the left grid edge plus 10, plus half of fatorX minus maxCharWidth, plus 0.5 of
            // the grid width less fatorX and 20, the same percent applied to the usable width.
            int vx = g.leftGrade + 10 + (g.fatorX - g.maxCharWidth) / 2
                    + (int) (0.5 * (g.rightGrade - g.leftGrade - g.fatorX - 20));
            // y takes value 20 as a share of maxValue over the height from topLegendY to
            // bottomGrade less 14, measured up from bottomGrade less 18; the red pixel is checked
            // 2 px above it.
            int py = g.bottomGrade - 18 - (int) ((g.bottomGrade - g.topLegendY - 14) * 20 / g.maxValue);
            assertEquals(0xFFFF0000, img.getRGB(vx, py - 2));
        }
    }
}
