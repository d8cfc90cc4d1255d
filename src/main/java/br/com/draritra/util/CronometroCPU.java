/*
 * Times a fixed series of CPU and memory micro-benchmarks and scores each against a reference time
 * given in milliseconds. Each test starts and stops the shared stopwatch, then showTime folds the
 * ratio of reference time to measured time into a running factor. run executes the series and
 * prints the total time and the final factor. execute either calls run in the current thread or
 * starts one worker instance per requested thread. Workers share only the static result array, the
 * running-thread counter and its lock, and the last worker to finish prints every worker's factor.
 */
package br.com.draritra.util;

import java.text.NumberFormat;

/**
 * Medicao de desempenho da CPU da maquina em valores absolutos e relativos a uma maquina padrao
 * As maquinas padrao referenciada neste testes foi uma P-III de 500 MHZ, 256 RAM, HDSCSI 30Mb.
 *
 */
public class CronometroCPU implements Runnable {

    /**
     * Separator lines of 78 characters: showTime prints traco after each test, and run uses
     * tracoduplo to frame its sections.
     */
    private String traco      = Text.stringOf("-", 78);
    private String tracoduplo = Text.stringOf("=", 78);

    /**
     * One stopwatch reused by every test; showTime reads its elapsed milliseconds right after the
     * test stops it.
     */
    private Cronometro        cron = new Cronometro();

    /**
     * Running score that starts at 1; showTime replaces it with the mean of itself and each new
     * ratio, so each test counts twice as much as the one before it.
     */
    private double            fator = 1f;
    /**
     * Loop counters and results are instance fields shared by all methods; execute and the summary
     * loop in run also reuse i, so one instance must not run these methods concurrently.
     */
    private int               i, j, k, w;
    private Object            o;
    private Object            m[];
    private int               t = 0;

    /**
     * In the instance built from the command line, this is the requested thread count; in a
     * worker, it is the worker's index into threadFator.
     */
    private int               nrthread;
    /**
     * One final factor per worker, sized by execute before any worker starts and read in full by
     * the last worker to finish.
     */
    public static double[]    threadFator;

    /**
     * Set only by the worker constructor: output lines then carry the thread name, and the score
     * is stored in threadFator.
     */
    private boolean inthread   = false;
    /**
     * Workers clear this because execute has already printed the reference data once.
     */
    private boolean showDefs   = true;

    /**
     * Unknown arguments are ignored, and without -threads the count stays 0. If -threads is last
     * or its value is not a number, the constructor throws.
     */
    public CronometroCPU(String args[]) {
        for (i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-help")) {
                System.out.println("Uso : CronometroCPU [-threads numero_threads]");
                System.exit(0);
            }
            else if (args[i].equalsIgnoreCase("-threads")) {
                nrthread = Integer.parseInt(args[++i]);
            }
        }
    }

    public CronometroCPU(int nrThread) {
        nrthread = nrThread;
        inthread = true;
        showDefs = false;
    }

    /**
     * Pre-increments t, so one instance labels its tests T1, T2 and so on in the order they are
     * called.
     */
    public String getTNumber() {
        return "T" + ++t + getThreadName();
    }

    public String getThreadName() {
        if (inthread)
            return "[" + Thread.currentThread().getName() + " ] " ;
        else
            return "";
    }

    public void testCount5000() {
        System.out.println(getTNumber() + " - Contando ate 500000");
        cron.start();
        for (i=0; i<500000; i++) {
            j = i + i;
        }
        cron.stop();
        // Each test passes the reference machine's time for that test, in milliseconds.
        showTime(10);
    }


    public void testRotBitsDir() {
        System.out.println(getTNumber() + " - Rotacao de bits direita. 50000x31 vezes");
        cron.start();
        for (i=0; i<50000; i++) {
            k = 1;
            for (j=0; j<31; j++) {
                k>>=1;
                w = k;
            }
        }
        cron.stop();
        showTime(40);
    }


    ////////////////////////////////
    // thread
    ////////////////////////////////
    public void run() {
        // In single mode the counter goes from 0 to 1 here. Workers skip this step because execute
        // set the counter to the thread count before starting them.
        synchronized(syncObject) {
            if (!inthread)
                nThreadRunning++;
        }
        Cronometro total = new Cronometro();
        if (showDefs) {
            System.out.println(tracoduplo);
            showCPUDefs();
        }
        System.out.println(tracoduplo);
        System.out.println(getThreadName() + "Testes de CPU");

        // The collection request and the zero sleep happen before total starts, so their cost is
        // not counted.
        System.gc();
        try {
            Thread.currentThread().sleep(0);
        }
        catch (Exception e) {}

        System.out.println(tracoduplo);

        // Tests run in this fixed order; because fator is a running mean, changing the order
        // changes the final score.
        total.start();
        testCount5000();
        testRotBitsEsq();
        testRotBitsDir();
        testNewDispose();
        testMultipliq();
        testDivision();
        testSum();
        testSubtr();
        testAlloc();
        total.stop();
        System.out.println();
        System.out.print(getThreadName() + "Fator geral ............. : " + fator);
        System.out.print(" (");
        System.out.print(NumberFormat.getPercentInstance().format(fator));
        System.out.println(")");
        System.out.println();
        System.out.println(getThreadName() + "Tempo total do teste .... : " + total);
        System.out.println();
        System.out.println(getThreadName() + "Tempo padrao ............ : 550 ms");
        System.out.println();
        // Each worker writes only its own index, so threads never write the same slot.
        if (inthread)
            threadFator[nrthread] = fator;
        System.out.println(tracoduplo);
        synchronized(syncObject) {
            // Whichever run brings the counter to zero prints the summary, and only in threaded
            // mode.
            if (--nThreadRunning == 0) {
                if (inthread) {
                    System.out.println(tracoduplo);
                    System.out.println("Resumo dos fatores");
                    for (i=0; i<threadFator.length; i++) {
                        System.out.println("Fator da Thread " + i + " = " + threadFator[i]);
                    }
                    System.out.println(tracoduplo);
                }
            }
        }
    }

    /**
     * For example, -threads 3 starts workers 0, 1 and 2 and returns without waiting for them. With
     * a count of 0 or 1, the tests run in the calling thread instead.
     */
    public void execute() {
        if (nrthread > 1) {
            showCPUDefs();
            int nr = nrthread;
            i = 0;
            threadFator = new double[nr];
            nThreadRunning = nr;
            while (nrthread-- > 0) {
                new Thread(new CronometroCPU(i++)).start();
            }
            System.out.println(nr + " threads iniciada");
        }
        else
            run();
    }

    /**
     * A reference of 40 ms measured at 20 ms gives a ratio of 2.0, which moves fator from 1.0 to
     * 1.5. A reference of 0 prints the raw elapsed time and leaves fator unchanged. An elapsed
     * time of 0 counts as ratio 1 rather than infinity.
     */
    private void showTime(long padrao) {
        boolean show = (padrao == 0);
        long atual = cron.ellapsed();
        if (padrao==0) {
            padrao = atual;
        }
        System.out.print(getThreadName() + "Tempo : " + cron + ", Padrao(" + Cronometro.millisToString(padrao)+")");
        double fator;
        if (atual != 0)
            fator = (double)padrao / atual;
        else
            fator = 1f;
        if (show) {
            System.out.println();
            System.out.println(atual);
        }
        else {
            this.fator = (fator + this.fator) / 2f ;
            System.out.println(", fator(" + fator + ")");
        }

        System.out.println(traco);
    }

    private void testRotBitsEsq() {
        System.out.println(getTNumber() + " - Rotacao de bits esquerda. 50000x31 vezes");
        cron.start();
        for (i=0; i<50000; i++) {
            k = 1;
            for (j=0; j<31; j++) {
                k<<=1;
                w = k;
            }
        }
        cron.stop();
        showTime(40);
    }

    private void testNewDispose() {
        System.out.println(getTNumber() + " - Criacao e liberacao de objetos. 100000 vezes");
        cron.start();
        for (i=0; i<100000; i++) {
            o = new Object();
        }
        o = null;
        // The collection request falls inside the timed span, so its cost is part of this test's
        // time.
        System.gc();
        cron.stop();
        showTime(50);
    }

    private void testMultipliq() {
        System.out.println(getTNumber() + " - Multiplicacao. 1000000 vezes");
        cron.start();
        for (i=0; i<1000000; i++) {
            j = i-1;
            w = i*j;
        }
        cron.stop();
        showTime(30);
    }

    private void testDivision() {
        System.out.println(getTNumber() + " - Divisao. 1000000 vezes");
        cron.start();
        for (i=1; i<1000000; i++) {
            j = i+1;
            w=j/i;
        }
        cron.stop();
        showTime(80);
    }

    private void testSum() {
        System.out.println(getTNumber() + " - Soma. 1000000 vezes");
        cron.start();
        for (i=1; i<1000000; i++) {
            j = i+1;
            w = j+i;
        }
        cron.stop();
        showTime(30);
    }

    private void testSubtr() {
        System.out.println(getTNumber() + " - Subtracao. 1000000 vezes");
        cron.start();
        for (i=1; i<1000000; i++) {
            j = i+1;
            w = j-i;
        }
        cron.stop();
        showTime(30);
    }

    private void testAlloc() {
        System.out.println(getTNumber() + " - Alocacao e liberacao de Matriz. 1000000 vezes");
        cron.start();
        // The loop starts at 1, so it builds 999 arrays of 200 objects each.
        for (i=1; i<1000; i++) {
            m = new Object[200];
            for (j=0; j<200; j++) {
                m[j] = new Object();
            }
        }
        m = null;
        // As in testNewDispose, the collection request is timed along with the allocations.
        System.gc();
        cron.stop();
        showTime(60);
    }

    /**
     * Static so execute can print it once before starting workers. A system property that is
     * absent prints as null.
     */
    public static void showCPUDefs() {
        System.out.println("Caracteristicas da maquina padrao");
        System.out.println("---------------------------------");
        System.out.println();
        System.out.println("CPU     : PENTIUM III - Intel");
        System.out.println("MHz     : 500");
        System.out.println("Memoria : 256");
        System.out.println("HD      : Scsi 30Mb");
        System.out.println("JDK     : 1.3.1_01 (Sun)");
        System.out.println("-----------------------------");
        System.out.println("Corrente");
        System.out.println("  JDK   : "+ System.getProperty("java.vm.version"));
        System.out.println("  S.O.  : "+ System.getProperty("os.name"));
        System.out.println("  CPU   : "+ System.getProperty("sun.cpu.isalist"));
        System.out.println();
    }

    public static void main(String args[]) {
        new CronometroCPU(args).execute();
    }

    /**
     * Number of runs still in progress, read and changed only while holding syncObject, and shared
     * by all instances.
     */
    private static int    nThreadRunning = 0;
    private static Object syncObject     = new Object(); 
}
