/*
 * Measures elapsed wall-clock time as a stopwatch that is stopped, running or paused, and formats
 * millisecond counts as text. Pause stores an end time, and resume shifts begin so the time
 * already run is kept.
 */
package br.com.draritra.util;

public class Cronometro {
	public static final int STOPPED = 0;
	public static final int RUNNING = 1;
	public static final int PAUSED = 2;

	private int state = STOPPED;
	private long begin, end;

	public void start() {
		begin = System.currentTimeMillis();
		state = RUNNING;
	}

	public void stop() {
		end = System.currentTimeMillis();
		state = STOPPED;
	}

	public void pause() {
		end = System.currentTimeMillis();
		state = PAUSED;
	}

	public void resume() {
		if (state != PAUSED)
			return;
		// Keeps the time already run, so 4000 ms before the pause resumes as begin = now - 4000.
		begin = System.currentTimeMillis() - (end - begin);
		state = RUNNING;
	}

	public int getState() {
		return state;
	}

	public static String millisToDecString(long millis, int decs) {
		double ms = millis;
		String sf = "ms";
		if (ms > 1000) {
			ms = ms / 1000;
			sf = "seg(s)";
			if (ms > 60) {
				ms = ms / 60;
				sf = "min(s)";
				if (ms > 60) {
					ms = ms / 60;
					sf = "hr(s)";
					if (ms > 24) {
						ms = ms / 24;
						sf = "dia(s)";
					}
				}
			}
		}
		// Arredonda com n decimais
		double ft = Math.pow(10, decs);
		// Adding 0.5 before truncating rounds half up; with decs 1, 1.26 becomes 13 / 10.0 = 1.3.
		return new StringBuffer(String.valueOf((int) (ms * ft + 0.5) / ft))
				.append(" ").append(sf).toString();
	}

	public static String millisToString(long millis) {
		int dv = 0;
		// Quantas unidades de textos[i] formam uma unidade de textos[i + 1]
		final int[] divisor = { 1000, 60, 60, 24, 7, 1000 };
		final String[] textos = { "ms", "seg", "min", "hor", "dia", "sem" };
		StringBuffer bf = new StringBuffer(80);

		// The leading space keeps the comma check from firing before the first unit; trim removes
		// it.
		if (millis != 0)
			bf.append(" ");

		while (millis != 0) {
			// Peels units smallest first, so 90061000 gives "1 dia, 1 hor, 1 min, 1 seg".
			int tempo = (int) (millis % divisor[dv]);
			millis /= divisor[dv];
			String texto = textos[dv];
			if (tempo != 0) {
				if (bf.length() > 1)
					bf.insert(0, ", ");
				bf.insert(0, new StringBuffer().append(tempo).append(" ")
						.append(texto).toString());
			}
			dv++;
		}
		return bf.toString().trim();
	}

	public long ellapsed() {
		// End is refreshed only while running.
		if (state == RUNNING) {
			end = System.currentTimeMillis();
		}
		return end - begin;
	}

	public String toString() {
		return millisToString(ellapsed());
	}
}
