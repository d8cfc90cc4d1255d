/*
 * Computes the mean, population variance, standard deviation and coefficient of variation of a set
 * of doubles. Totals build up across calls until limpaValores resets them.
 */
package br.com.draritra.util;

import java.util.ArrayList;

/*
 * Media + Desvio Padrao
 * 
 * Media
 * CV
 */
public class Estatisticas {  
    private double sum;
    private double avg;
    private double va;
    private double dp;
    private double cv;
    private double sumQ;
    private double nElem;
    private double nAux;
    private int n;
    
    public Estatisticas() {
        limpaValores();
    }
    
    /**
     * Does not reset nElem or nAux, but calcula overwrites both before reading them.
     */
    public void limpaValores(){
        avg  = 0;
        n    = 0;
        sum  = 0;
        sumQ = 0;
        dp   = 0;
        cv   = 0;
        va   = 0;
    }
    
    /**
     * An empty or null list changes nothing. Each element must be a non-null Double, otherwise the
     * cast or unboxing throws.
     */
    public void calcula(ArrayList lst) {
        if( lst == null || lst.size() <= 0 ) return ;
        
        double[] elements = new double[lst.size()];
        
        for(int i=0;i<lst.size();i++){
            Double num = (Double) lst.get(i);
            elements[i] = num;
        }       
        calcula(elements);
    }
    
    /**
     * For 18, 19 and 29: sum is 66, n is 3 and the average is 22. The sum of squares is 1526, so
     * variance is (1526 - 4356/3)/3, about 24.67. Deviation is about 4.97 and the coefficient of
     * variation about 0.226.
     */
    public void calcula(double[] x) {
        for ( int i=0; i<(x.length); i++ ) {
            nElem  = x[i];
            sum   += nElem;
            nAux   = Math.pow(nElem, 2);
            sumQ  += nAux;
            n++;
        }
        if ( n > 0 ) avg = sum / n;
        // Divides by n, not n-1, so this is the population variance.
        if ( n > 0 ) va  = (sumQ - ( Math.pow(sum, 2) / n )) / n;
        dp = Math.sqrt(va);
        // A zero average leaves cv at its previous value instead of dividing by zero.
        if ( avg != 0 ) cv = dp / avg;
              
    }
    
    public double getAverage(){
        return avg;
    }
    
    public double getVariancia(){
        return va;
    }
    
    public double getDesvioPadrao(){
        return dp;
    }
    
    public double getCoeficienteVariacao(){
        return cv;
    }
    
    public int getNumberOfElements(){
        return n;
    }
    
    public static void main(String[] args) {
        ArrayList el = new ArrayList();
        el.add(new Double(18.0));
        el.add(new Double(19.0));
        el.add(new Double(29.0));
        
        Estatisticas est = new Estatisticas();
        est.calcula(el);
        double n = est.getNumberOfElements();
        double avg = est.getAverage();
        double va = est.getVariancia();
        double dp = est.getDesvioPadrao();
        double cv = est.getCoeficienteVariacao();
        
        System.out.println("Media dos elementos = "+avg);
        System.out.println("Variancia = "+va);
        System.out.println("Desvio Padrao = "+dp);
        System.out.println("Coeficiente de Variacao = "+cv);
        System.out.println("Qtde. de elementos = "+n);
    }
}
