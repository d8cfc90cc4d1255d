/*
 * Tests the util package: FTool, Filer, Tool and FileMaskFilter for files, paths and '*' and '?'
 * masks, Formatos and Number for Brazilian date and number text, Calculos, Estatisticas,
 * Cronometro and CronometroCPU, and the shared SysError log. File tests build their tree in a
 * JUnit temporary folder. Dates are parsed with DateFormat defaults, so the expected strings
 * assume a locale whose default patterns are day/month/year.
 */
package br.com.draritra.util;

import static org.junit.Assert.*;

import br.com.draritra.sql.SysError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reduces paths to file names and sorts them, since the file system gives no listing order.
     */
    private String[] nomes(String[] caminhos) {
        String[] n = new String[caminhos.length];
        for (int i = 0; i < n.length; i++)
            n[i] = new File(caminhos[i]).getName();
        Arrays.sort(n);
        return n;
    }

    @Test
    public void fileToolsListByMaskCopyMoveDelete() throws Exception {
        File base = tmp.getRoot();
        File sub = new File(base, "sub");
        assertTrue(FTool.createPath(sub.getPath()));
        // Three files go at the top and two in sub, one of them with an upper-case extension.
        for (String n : new String[]{"a.txt", "ab.txt", "b.xml", "sub/c.txt", "sub/d.TXT"})
            Files.write(new File(base, n).toPath(), n.getBytes());

        // listSubDir recurses by default, finding c.txt but not d.TXT, so the mask match is
        // case-sensitive; false keeps to the top folder, an array joins the matches of each mask,
        // and a mask can end the path itself.
        assertArrayEquals(new String[]{"a.txt", "ab.txt", "c.txt"}, nomes(FTool.listSubDir(base.getPath(), "*.txt")));
        assertArrayEquals(new String[]{"a.txt", "ab.txt"}, nomes(FTool.listSubDir(base.getPath(), "*.txt", false)));
        assertArrayEquals(new String[]{"a.txt", "b.xml", "c.txt"}, nomes(FTool.listSubDir(base.getPath(), new String[]{"?.txt", "*.x?l"})));
        assertArrayEquals(new String[]{"ab.txt"}, nomes(FTool.listSubDir(base.getPath() + "/a*b.*")));
        String[] lista = base.list(new FileMaskFilter("a*"));
        Arrays.sort(lista);
        assertArrayEquals(new String[]{"a.txt", "ab.txt"}, lista);
        // Used as a FileFilter, "*" gives three of the four entries in the folder, which holds
        // three files and sub.
        assertEquals(3, base.listFiles((java.io.FileFilter) new FileMaskFilter("*")).length);
        assertArrayEquals(new String[]{"ab.txt"}, Tool.getFileNames(base.getPath() + "/?b.txt"));
        assertEquals(2, Tool.getFiles(base.getPath() + "/*.txt").length);
        // A name without wildcards comes back as given.
        assertEquals("x.y", Tool.getFileNames("x.y")[0]);

        String a = new File(base, "a.txt").getPath();
        // concatPath drops the doubled slash between a trailing and a leading one.
        String copia = FTool.concatPath(base.getPath() + "/", "/copia.txt");
        assertEquals(new File(base, "copia.txt").getPath(), copia);
        assertTrue(FTool.copyFile(a, copia));
        assertEquals("a.txt", new String(Files.readAllBytes(new File(copia).toPath())));
        assertTrue(FTool.moveFile(copia, FTool.changeExt(copia, "bak")));
        assertFalse(FTool.exists(copia));
        // changePath replaces the folder of x/copia.bak with base; copying or renaming the
        // moved-away file fails, and deleting a missing file still returns true.
        assertTrue(FTool.exists(FTool.changePath("x/copia.bak", base.getPath())));
        assertFalse(FTool.copyFile(copia, a + ".2"));
        assertFalse(FTool.rename(copia, a + ".2"));
        assertTrue(FTool.touch(a));
        assertTrue(FTool.delete(a));
        assertFalse(FTool.exists(a));
        assertTrue(FTool.delete(a));

        // splitPath keeps the trailing slash on the folder; pext adds an extension only when none
        // exists, and cext replaces only the last extension, ignoring dots in folder names.
        assertArrayEquals(new String[]{"dir/", "f.txt"}, FTool.splitPath("dir/f.txt"));
        assertEquals("f.java", FTool.pext("f", ".java"));
        assertEquals("f.txt", FTool.pext("f.txt", ".java"));
        assertEquals("d.x/f.java", FTool.cext("d.x/f.txt", ".java"));
        assertEquals("f.tar.java", FTool.cext("f.tar.gz", ".java"));
        assertEquals("d.x/f.bak", FTool.changeExt("d.x/f", "bak"));
        // listSubDir returns canonical paths, here resolved from the working directory.
        assertArrayEquals(new String[]{new File("pom.xml").getCanonicalPath()}, FTool.listSubDir(".", "pom.xml", false));
        assertEquals("a" + File.separator + "b", FTool.packageToDir("a.b"));
        // A blank path normalises to "./".
        assertEquals("./", FTool.normalizePath(" "));
        // copyFile also accepts a URL, here a class-path resource.
        assertTrue(FTool.copyFile(FTool.class.getResource("/com/mds/sys/mask/ejb-jar.xml"), new File(base, "ejb.xml").getPath()));
    }

    @Test
    public void filerFindsInPathsAndClassPath() throws Exception {
        File outro = tmp.newFolder("outro");
        File f = new File(outro, "achar.cfg");
        Files.write(f.toPath(), "x".getBytes());
        // find searches each folder of a path-separator list; findFirst returns null when nothing
        // matches and, given a null path, looks in the class path.
        String[] achados = Filer.find(tmp.getRoot().getPath() + File.pathSeparator + outro.getPath(), null, "achar.cfg");
        assertArrayEquals(new String[]{f.getCanonicalPath()}, achados);
        assertEquals(f.getCanonicalPath(), Filer.findFirst(outro.getPath(), "achar.cfg"));
        assertNull(Filer.findFirst(outro.getPath(), "nada.cfg"));
        String jar = Filer.findFirst((String) null, "com/mds/sys/mask/ejb-jar.xml");
        assertNotNull(jar);
        assertTrue(jar.endsWith("ejb-jar.xml"));
    }

    @Test
    public void datesAndNumbersInBrazilianFormat() throws Exception {
        Date d = DateFormat.getDateTimeInstance().parse("13/05/2002 12:36:47");
        assertEquals("13/05/2002 12:36:47", Formatos.DataHoraToStr(d));
        Date tarde = DateFormat.getDateTimeInstance().parse("13/05/2002 15:04:05");
        assertEquals("15:04:05", Formatos.HoraToStr(tarde));
        // StrDataHoraSoNumeros writes year through millisecond as seventeen digits, and
        // data2MysqlX turns a bare date into the last second of that day.
        assertEquals("20020513150405000", Formatos.StrDataHoraSoNumeros(tarde));
        assertEquals("13/05/2002", Formatos.DataToStr(d));
        assertEquals("020513", Formatos.StrDataToAAMMDD("13/05/2002"));
        assertEquals("2002-05-13 12:36:47", Formatos.StrDataToMyData("13/05/2002 12:36:47"));
        assertEquals("2002-05-13 23:59:59", Formatos.data2MysqlX("13/05/2002"));
        assertEquals("fulano", Formatos.parseEmailName("fulano@x.com.br"));
        assertEquals("x.com.br", Formatos.parseEmailDomain("fulano@x.com.br"));
        assertEquals(DateFormat.getDateInstance().parse("13/05/2002"), Formatos.parseStringToDate("13/05/2002"));
        // Text that cannot be read as a date gives null.
        assertNull(Formatos.parseStringToDate("ontem"));

        // With both flags true the value gets dot grouping, a comma decimal and left padding to
        // width 11; with both false it is neither grouped nor padded, and 1234.56 at one decimal
        // reads 1234,5, the second decimal dropped, while round(2345.3453, 2) rounds up to
        // 2345.35.
        assertEquals("   1.234,50", Number.format(1234.5, 11, 2, true, true));
        assertEquals("1234,5", Number.format("1234.56", 10, 1, false, false));
        assertEquals("  -42", Number.format(-42, 5));
        assertEquals("  10.000.000,00", Number.format(10000000.0, 15, 2, true, true));
        assertEquals("007", Number.strz(7, 3));
        assertEquals(2345.35, Number.round(2345.3453, 2), 0);
    }

    @Test
    public void ageInYearsAndMonths() throws Exception {
        DateFormat df = DateFormat.getDateInstance();
        Date ref = df.parse("23/06/2002");
        Date nasc = df.parse("01/09/1969");
        // The expected values pack the rest into decimal digits: 32 years, 09 months and 22 days
        // give 32.0922, and 393 months and 22 days give 393.22.
        assertEquals(32.0922, Calculos.calcIdade(ref, nasc, "A"), 1e-9);
        assertEquals(393.22, Calculos.calcIdade(ref, nasc, "M"), 1e-9);
        assertEquals(3.0, Calculos.raizQuadrada(9), 0);
    }

    @Test
    public void statisticsOfValues() {
        Estatisticas e = new Estatisticas();
        // Population variance: mean 5, squared deviations sum to 32, and 32 / 8 = 4, so the
        // deviation is 2 and the coefficient 2 / 5 = 0.4; a single value gives a coefficient of 0.
        e.calcula(new double[]{2, 4, 4, 4, 5, 5, 7, 9});
        assertEquals(5.0, e.getAverage(), 1e-12);
        assertEquals(4.0, e.getVariancia(), 1e-12);
        assertEquals(2.0, e.getDesvioPadrao(), 1e-12);
        assertEquals(0.4, e.getCoeficienteVariacao(), 1e-12);
        assertEquals(8, e.getNumberOfElements());
        ArrayList lst = new ArrayList();
        lst.add(Double.valueOf(3));
        e.limpaValores();
        e.calcula(lst);
        assertEquals(3.0, e.getAverage(), 0);
        assertEquals(0.0, e.getCoeficienteVariacao(), 0);
    }

    @Test
    public void stopwatchAndCpuBenchmark() throws Exception {
        // 90061005 ms is 86400000 + 3600000 + 60000 + 1000 + 5, one of each unit; zero gives an
        // empty string, and 120000 ms switches the decimal form to minutes.
        assertEquals("1 dia, 1 hor, 1 min, 1 seg, 5 ms", Cronometro.millisToString(90061005L));
        assertEquals("", Cronometro.millisToString(0));
        assertEquals("1.5 seg(s)", Cronometro.millisToDecString(1500, 1));
        assertEquals("2.0 min(s)", Cronometro.millisToDecString(120000, 1));
        Cronometro c = new Cronometro();
        c.start();
        Tool.sleep(20);
        c.stop();
        assertEquals(Cronometro.STOPPED, c.getState());
        assertTrue(c.ellapsed() >= 20);

        // CronometroCPU.main prints to System.out, so output is captured and the old stream
        // restored in finally even if main throws.
        PrintStream antes = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            CronometroCPU.main(new String[0]);
        } finally {
            System.setOut(antes);
        }
        String s = out.toString();
        assertTrue(s, s.contains("T9 - Alocacao"));
        assertTrue(s, s.contains("Fator geral"));
        assertTrue(s, s.contains(Text.stringOf("=", 78)));
    }

    @Test
    public void toolsAndErrorLog() throws Exception {
        // getLineInfo(0) describes the caller's place in the stack, here this test method.
        String info = Tool.getLineInfo(0);
        assertTrue(info, info.contains("UtilTest.java"));
        assertTrue(info, info.contains("toolsAndErrorLog"));
        assertTrue(Tool.getNewInstance("br.com.draritra.util.Estatisticas") instanceof Estatisticas);
        try {
            Tool.getNewInstance("nao.Existe");
            fail();
        } catch (ClassNotFoundException e) {
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(Tool.copyStream(new ByteArrayInputStream("abc".getBytes()), out));
        assertEquals("abc", out.toString());
        assertTrue(Tool.existFile(tmp.getRoot().getPath()));

        // SysError holds static shared state, so it is cleared first and last; entries join with a
        // newline, an exception as its toString, and throwException raises one whose message
        // starts with the first entry.
        SysError.clear();
        SysError.add("primeiro");
        SysError.add(new IllegalStateException("segundo"));
        assertTrue(SysError.toText().startsWith("primeiro\njava.lang.IllegalStateException: segundo"));
        try {
            SysError.throwException();
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("primeiro"));
        }
        SysError.clear();
        assertEquals("", SysError.toText());
    }
}
