package br.com.draritra.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Calculos {
	// milissegundos em uma hora e em um dia
	public static final long MSEC_PER_HOUR = 3600000;
	public static final long MSEC_PER_DAY = (86400000L);

	//
	// calcula a idade num'erica de uma pessoa de acordo
	// com uma data base fornecida e a data de nascimento
	// - tipo da data retornada depende do tipo especificado -
	// - A - anos com fra'c~ao de meses
	// - M - meses com fra'c~ao de dias
	//
	public static double calcIdade (Date dtRef, Date dtWork, String cTipo) {

		// Returns whole months plus days as hundredths. For example, 23/06/2002 against 01/09/1969
		// gives 393.22 months. Type "A" returns years with the months as hundredths. Any other
		// type returns the month figure. A null type throws NullPointerException.
		Calendar cldr = Calendar.getInstance();
		cldr.setTime (dtRef);

		int nDia = cldr.get (Calendar.DAY_OF_MONTH);
		int nMes = cldr.get (Calendar.MONTH) + 1;
		int nAno = cldr.get (Calendar.YEAR);

		cldr.setTime (dtWork);

		int nDiaX = cldr.get (Calendar.DAY_OF_MONTH);
		int nMesX = cldr.get (Calendar.MONTH) + 1;
		int nAnoX = cldr.get (Calendar.YEAR);

		// numero de dias do mes da data base
		int nTrinta;
		// nTrinta is the length of the reference month. It is used when a day must be borrowed.
		// For example, day 5 against day 20 in a 30-day month gives 30 - 15 = 15 days, and one
		// month is taken off.
		if (nMes == 4 || nMes == 6 || nMes == 9 || nMes == 11) {
			nTrinta = 30;
		}
		else {
			nTrinta = 31;
		}

		double bis = 0;
		bis = nAno;
		bis = bis / 4;
		int bisint = Formatos.doubleToInt (bis);
		bis = bis - bisint;

		// February has 29 days when the year divided by 4 leaves no fraction. No century rule is
		// applied.
		if (nMes == 2) {
			if (bis == 0)
				nTrinta = 29;
			else
				nTrinta = 28;
		}

		double midade = 0;
		midade = nAno - nAnoX;
		midade *= 12;

		if (nMes > nMesX) {
			midade = midade + (nMes - nMesX);
		}
		else {
			midade = midade - (nMesX - nMes);
		}

		if (nDiaX > nDia)
			midade += -1;

		double decd = 0;
		if (nDia >= nDiaX) {
			decd = nDia - nDiaX;
		}
		else {
			decd = nDiaX - nDia;
			decd = nTrinta - decd;
		}

		double nWork = decd / 100;
		midade = midade + nWork;

		// passa para anos mantendo meses
		double midade1 = midade / 12;
		double f = midade1 - Formatos.doubleToInt (midade1);
		double g = f * 12;
		midade1 = Formatos.doubleToInt (midade1) + g / 100;

		if (cTipo.equals ("A"))
			return midade1;
		else
			return midade;
	}
	
	public static double raizQuadrada (double valor)
	{
		return Math.sqrt (valor);
	}

	public static double xElevadoA (double x, double y)
	{
		return Math.pow (x, y);
	}

	public static void main (String args[]) {
		Date dtRef = null;
		Date dtWork = null;

		try {
			dtRef = new SimpleDateFormat("dd/MM/yyyy").parse ("23/06/2002");
			dtWork = new SimpleDateFormat("dd/MM/yyyy").parse ("01/09/1969");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println ("idade em anos: " + calcIdade (dtRef, dtWork, "A"));
		System.out.println ("idade em meses: " + calcIdade (dtRef, dtWork, "M"));
	}
}
