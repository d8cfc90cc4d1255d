/*
 * An AWT Canvas that draws a line chart, a bar chart or a two-scale line chart from per-dimension
 * lists of values, and can render itself to a GIF. Callers set titles, legends and style options
 * and add values with addValue. Each paint runs calc for the scale maxima, drawTitle to set
 * topGrade, drawLegends to fix the grid edges and the column step fatorX, drawGrade, and then the
 * drawing method for the current type. Each step reads fields written by the earlier ones, so that
 * order must hold. beginUpdate/endUpdate counts let a batch of changes end in a single repaint.
 */
package br.com.draritra.graph2d;

import Acme.JPM.Encoders.GifEncoder;

import br.com.draritra.sql.SysError;
import br.com.draritra.util.Text;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;

public class Graphic extends Canvas {
	/**
	 * Canvas bounds, reset by calc on every paint from the current component size.
	 */
	int xi,yi,xf,yf;
	/**
	 * maxValue is the rounded top of the Y1 scale that every draw method divides by.
	 */
	double maxValue,minValue;
	int maxCount;
	/**
	 * Pixel edges of the plotting grid; topGrade comes from drawTitle and the other three from
	 * drawLegends.
	 */
	int topGrade,leftGrade,rightGrade,bottomGrade;
	/**
	 * Despite the suffixes, rightLegendY is an x position (the right edge of the Y1 labels), and
	 * topLegendX/bottomLegendX are y positions for the bottom labels.
	 */
	int topLegendY,bottomLegendY,rightLegendY;
	int topLegendX,bottomLegendX,leftLegendX,rightLegendX;
	/**
	 * fatorX is the pixel width of one bottom-legend column and is set only when legends exist;
	 * fatorY is the integer pixel step between Y divisions.
	 */
	int fatorX,fatorY;
	int maxCharWidth;
	/**
	 * Batching state: nroUpdate counts nested beginUpdate calls and isNeadUpdate records a repaint
	 * asked for meanwhile.
	 */
	boolean isInUpdate=false;
	boolean isNeadUpdate=false;
	int nroUpdate=0;
	/**
	 * Used as a divisor of the legend count to choose how many bottom labels are skipped.
	 */
	int maxVisibleLegends;
	boolean hasShape=true;
	boolean hasSubLegend=false;
	int nrDivY1=10;
	int nrDivY2=10;
	/**
	 * Strokes indexed by the line-type constants; rebuilt by setLineWidth.
	 */
	BasicStroke[] lines;	
	/**
	 * Per-scale maxima for LINE2SCALE, indexed by the value in dimensionScale for each dimension.
	 */
	double[] maxDValue;
	double[] minDValue;
	/**
	 * Ratio of the scale-1 maximum to the scale-0 maximum, used to map scale-1 values onto the
	 * scale-0 pixel range.
	 */
	double fatorD;
	/**
	 * Power of ten that divides the Y1 labels, so large or tiny values print short; shown after
	 * the Y1 axis title.
	 */
	double fatorY1=1.0;
	double fatorY2=1.0;

	/**
	 * Marker shapes are centred on the origin; drawShape translates to each point before filling
	 * or drawing them.
	 */
	GeneralPath shapeTriang=new GeneralPath();
	Ellipse2D shapeCirc=new Ellipse2D.Float(-3.0f,-3.0f,6.0f,6.0f);
	Rectangle2D shapeSquare=new Rectangle2D.Float(-3.0f,-3.0f,6.0f,6.0f);

	private String title;                          // Titulo
	private String subtitle;                       // Sub-Titulo
	private String subsubtitle=null;               // Sub-Sub-Titulo
	private String[] legends;                      // Array de Legendas no rodapé do gráfico
	private ArrayList values=new ArrayList();      // Lista de dimensões de valores do gráfico
	private ArrayList topLegend=new ArrayList();   // Lista de valores para legendas superiores de gráfico de barras
	private ArrayList overLegend=new ArrayList();  // Lista de valores para legendas sobre barras
	private ArrayList dimleg=new ArrayList();      // Lista de Legendas de cada dimensão do gráfico mostradas no rodapé
	private String legendY1=null;                  // Legenda vertical para eixo Y da Dimensão 0
	private String legendY2=null;                  // Legenda vertical para eixo Y da Dimensão 1
	private String legendX=null;                   // Legenda abaixo do eixo X
	private int type;                              // Tipo do Gráfico (VALOR ABAIXO)
	/**
	 * Fractions of the grid width, one per column; when set, they replace the even fatorX spacing
	 * in drawLegends and drawBars.
	 */
	private double[] percentWidth=null;            // Array de percernuais fixos, caso nãop seja preenchido, calcula-se automaticamente cada um
	private int[] lineType;                        // Tipo de traço de cada dimensão
	private int[] textureType;                     // Textura das barras
	private int[] dimensionScale;                  // Escala 0 - N1, Escala 1 - N2
	private boolean showDecimalsY1=true;           // Mostra decimais em Y1
	private boolean showMark=true;                 // Mostra Indicadores Verticais
	private boolean showDotGradeH=true;            // Mostra Grade Horizontal
	private boolean showDotGradeV=true;            // Mostra Grade Vertical
	private boolean showRightGrade=true;           // Mostra Grade a Direita
	/**
	 * Dimensions take colours by index modulo the array length, so a fifth dimension reuses red.
	 */
	private Color cores[]={Color.red,Color.blue,new Color(0,128,0),Color.black};  // Lista de Cores para as linhas do Grafico 
	/**
	 * Bar dimensions take these opacities by index, so later bars drawn over earlier ones let them
	 * show through.
	 */
	private AlphaComposite blush[];               // Array de casos de transparecia para objetos de Barra
	private Font fontTitle=new Font("DIALOG",Font.BOLD|Font.ITALIC,18);  // Fonte para o titulo
	private Font fontSubTitle=new Font("DIALOG",Font.BOLD|Font.ITALIC,9);  // Fonte para o sub-titulo
	private Font legendFont=new Font("SANSERIF",Font.PLAIN,10);  // Fonte para legendas abaixo do grafico
	private Font overFont=new Font("DIALOG",Font.PLAIN,11);  // Fonte para legendas em cima de barras
	private Font legendAxes=new Font("DIALOG",Font.BOLD,12);
	/**
	 * Locale number format whose fraction digits drawLegends resets on every paint; its width for
	 * -9999.99 sizes the left margin.
	 */
	private DecimalFormat dfmt=(DecimalFormat)DecimalFormat.getNumberInstance();

	/**
	 * Length of the per-dimension style arrays; the dimension setters throw
	 * ArrayIndexOutOfBoundsException for a dimension of 4 or more.
	 */
	public static final int SHAPE_DIMENSION=4;
	/**
	 * Line-type values double as indexes into the lines array built by setLineWidth.
	 */
	public static final int SOLID_LINE  =0;
	public static final int DOTTED_LINE =1;
	public static final int TRACEDOT_LINE=2;
	public static final int TRACE_LINE=3;
	/**
	 * Texture values read by drawBars and getPaint; EMPTY draws only the outline and SOLID fills
	 * with the plain colour.
	 */
	public static final int EMPTY_TEXTURE=0;
	public static final int SOLID_TEXTURE=1;
	public static final int DOTTED_TEXTURE=2;
	public static final int CROSSLINE_TEXTURE=3;
	public static final int HORZLINE_TEXTURE=4;
	public static final int VERTLINE_TEXTURE=5;

	/**
	 * One plotted point; a percent of 0.0 places it at the regular column step, any other value
	 * places it at that fraction of the plotting width.
	 */
	private class PointValue {
		public double value;
		public double percent;

		public PointValue(double value,double percent) {
			this.value=value; this.percent=percent;
		}
	}

	/**
	 * The only chart types setType accepts; paint picks the drawing method from them.
	 */
	public static final int LINE = 0;
	public static final int BAR  = 1;
	public static final int LINE2SCALE  = 2;

	// Inicializador
	public Graphic() {
		super();
		title="Titulo do Gráfico";
		type=LINE;
		setLineWidth(2);
		shapeTriang.moveTo(-4.0f,4.0f);
		shapeTriang.lineTo(0.0f,-4.0f);
		shapeTriang.lineTo(4.0f,4.0f);
		shapeTriang.closePath();
		blush=new AlphaComposite[4];
		blush[0]=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f); // 100% - Normal
		blush[1]=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.75f); // 75%
		blush[2]=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.50f); // 50%
		blush[3]=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.25f); // 25%
		lineType=new int[SHAPE_DIMENSION];
		textureType=new int[SHAPE_DIMENSION];
		dimensionScale=new int[SHAPE_DIMENSION];
		int i;
		for (i=0;i<lineType.length;i++)
			lineType[i]=SOLID_LINE;
		for (i=0;i<textureType.length;i++)
			textureType[i]=SOLID_TEXTURE;
		dimensionScale[0]=0;
		for (i=1;i<dimensionScale.length;i++)
			dimensionScale[i]=1;
	}

	/**
	 * Picks the piece at position col from the list Text.stringToList makes of st for "|", or ""
	 * when there is no list or it is too short; with pieces "10" and "20", col 1 gives "20" and
	 * col 2 gives "".
	 */
	private String getDivString(int col,String st) {
	   ArrayList lst=Text.stringToList(st,"|");
	   if ((lst!=null) && (lst.size()>col))
	      return (String)lst.get(col); 
	   else
	   	  return "";
	}
	
	
	public void setLegends(String legends[]) {
		this.legends=legends;
		if (this.legends!=null)
			setMaxVisibleLegends(this.legends.length);
	}  					   

	/**
	 * Stored only when there are more legends than mx, otherwise the previous value stays; with 30
	 * legends and mx 10, drawLegends labels every third column plus the first and last.
	 */
	public void setMaxVisibleLegends(int mx) {
		if ((legends!=null) && (legends.length>mx))
			maxVisibleLegends=mx;
	}

	public void setTitle(String title) {
		this.title=title;
		repaint();
	}

	public void setSubTitle(String subtitle) {
		this.subtitle=subtitle;
	}

	public void setSubSubTitle(String subsubtitle) {
		this.subsubtitle=subsubtitle;
	}

	/**
	 * Any other value is ignored and the current type kept.
	 */
	public void setType(int type) {
		if ((type!=LINE) && (type!=BAR) && (type!=LINE2SCALE))
			return;
		this.type=type;
		repaint();
	}
	
	public void setLegendY1(String tit1) {
		legendY1=tit1;
	}
	
	public void setLegendY2(String tit2) {
		legendY2=tit2;
	}

	public void setLegendX(String tit3) {
		legendX=tit3;
	}
	
	public void setPercentWidth(double widths[]) {
		this.percentWidth=widths;
	}
	
	public void setDimensionLineType(int dimension,int lineType) {
		this.lineType[dimension]=lineType;
	}

	public void setDimensionTextureType(int dimension,int textureType) {
		this.textureType[dimension]=textureType;
	}

	public void setDimensionScale(int dimension,int scale) {
		dimensionScale[dimension]=scale;
	}

	public String[] getLegends() {
		return legends;
	}

	/**
	 * Out-of-range dimension or index yields 0.0, which looks the same as a stored zero.
	 */
	public double getValue(int dimension,int index) {
		if ((dimension<0) || (dimension>=values.size()))
			return 0.0;
		ArrayList v=(ArrayList)values.get(dimension);
		if ((v==null) || (index<0) || (index>=v.size()))
			return 0.0;
		return ((PointValue)v.get(index)).value;
	}

	/**
	 * Builds a small tile for TexturePaint: DOTTED is a 4x4 tile of the colour with pixel (1,0)
	 * set black; others are a 9x9 tile of the colour with black diagonals for CROSSLINE or lines
	 * at rows or columns 1, 4 and 7 for HORZLINE or VERTLINE.
	 */
	public Paint getPaint(Color cor,int type) {
		int dd;
		BufferedImage bf;
		if (type==DOTTED_TEXTURE) {
				dd=4;
				bf=new BufferedImage(dd,dd,BufferedImage.TYPE_INT_RGB);
				Graphics2D g=bf.createGraphics();
				g.setColor(cor);
				g.fillRect(0,0,dd,dd);
				// In a TYPE_INT_RGB image the RGB value 0 is black, so this makes the single dark
				// dot of each tile.
				bf.setRGB(1,0,0);
		} else {
				dd=9;
				bf=new BufferedImage(dd,dd,BufferedImage.TYPE_INT_RGB); 
				Graphics2D g=bf.createGraphics();
				g.setColor(cor);
				g.fillRect(0,0,dd,dd); 
				g.setColor(Color.black);
				int i,r,c;
				switch (type) {
					case CROSSLINE_TEXTURE:
						 g.drawLine(0,0,dd,dd); 
						 g.drawLine(0,dd,dd,0); 
						 break;
					case HORZLINE_TEXTURE:
						 for (i=0;i<3;i++)
						   {
							 r=1+(i*3);
							 g.drawLine(0,r,dd,r); 
						   }
						 break;
					case VERTLINE_TEXTURE:
						 for (i=0;i<3;i++)
							{
								c=1+(i*3);
								g.drawLine(c,0,c,dd); 
							}
						 break;
				}
		}
		return new TexturePaint(bf, new Rectangle(0, 0, dd,dd ));
	}
	
	// Calcula o Valor Máximo mais proximo 
	public double getMaxEscaled(double vl,double nr) {
		if (vl<nr)
		   return vl;
		double ft= vl / nr;
		double dv=1;
		while (ft>10) {
			ft/=10;
			dv*=10;  
		}
		return  dv * Math.ceil(ft) * nr;
	} 					 

	// Calcula dimensões do gráfico e os valores máximos de cada escala
	public void calc() {
		yi=0; xi=0;
		xf=getWidth()-1;
		yf=getHeight()-1;
		minValue=0;
        maxValue=0;
        maxCount=0;
        int d;
        maxDValue=new double[4];
        minDValue=new double[4];
        if (values.size()==0)
        	maxValue=maxDValue[0]=10.0;
        d=0; 
        for (Iterator i=values.iterator();i.hasNext();) {
       	  	int d1;
        	ArrayList v=(ArrayList)i.next();
    	    maxCount=Math.max(maxCount,v.size());
        	for (Iterator j=v.iterator();j.hasNext();) 
        	{
        		double value=((PointValue)j.next()).value;
        		// Dimensions beyond the dimensionScale array go on scale 1.
        		d1=d<dimensionScale.length ? dimensionScale[d] : 1;
        		if (type==LINE2SCALE)
        			{
	        		  maxDValue[d1]=Math.max(maxDValue[d1],value);
	        		  minDValue[d1]=Math.max(minDValue[d1],value);
        			} 
        		else
        		{
					maxValue=Math.max(maxValue,value);
					minValue=Math.max(minValue,value);
        		}
			}
        	d++;
        }
        // For two scales, both maxima are rounded and fatorD links them; with dimension 0 peaking
        // at 437 (rounded to 500) and dimension 1 at 37 (rounded to 40), fatorD is 0.08. A zero
        // scale-0 maximum leaves fatorD at 1.
        if (type==LINE2SCALE) {
           maxDValue[0]=getMaxEscaled(maxDValue[0],nrDivY1);
           maxValue=maxDValue[0];
           minValue=minDValue[0];
           if (maxDValue[0]==0.0)
           	  fatorD=1;
           else
           {
              maxDValue[1]=getMaxEscaled(maxDValue[1],nrDivY2);
              fatorD=maxDValue[1] / maxDValue[0];   
           }
        }
        else
	       maxValue=getMaxEscaled(maxValue,nrDivY1);
	}
	
	/**
	 * Stacks title, subtitle and sub-subtitle centred, each baseline one font height below the
	 * last; topGrade ends 10 pixels under the lowest one and drawLegends builds the grid from it.
	 */
	public void drawTitle(Graphics2D g) {
		
		int h=0;
		Font oldFont=g.getFont();
        if ((title!=null) && (title.length()>0))
        {        
           g.setFont(fontTitle);
           FontMetrics fm=g.getFontMetrics();
           h=fm.getHeight();
           g.drawString(title,(getWidth()-fm.stringWidth(title))/2,h);
        }
        if ((subtitle!=null) && (subtitle.length()>0))
        {    
           g.setFont(fontSubTitle);
           FontMetrics fm=g.getFontMetrics(); 
           h+=fm.getHeight();
           g.drawString(subtitle,(getWidth()-fm.stringWidth(subtitle))/2,h);
        }
        if ((subsubtitle!=null) && (subsubtitle.length()>0))
        {
           g.setFont(fontSubTitle);
           FontMetrics fm=g.getFontMetrics(); 
           h+=fm.getHeight();
           g.drawString(subsubtitle,(getWidth()-fm.stringWidth(subsubtitle))/2,h);
        }
        g.setFont(oldFont);
        topGrade=h+10;
	}
	
	// Desenha texto suportando o caracter de nova linha
	public void drawTextLegend(Graphics2D g,String text,int px,int py) {
		FontMetrics fm=g.getFontMetrics();                                                                                           
		int ps;
		String txt;
		while ((text!=null) && (text.length()>0))
			{ps=text.indexOf("\n"); 
			 if (ps>=0)
				 {txt=text.substring(0,ps);
				  text=text.substring(ps+1);
				 }
			 else
			 { txt=text; text=null;}
			 g.drawString(txt,px-(fm.stringWidth(txt)/2),py);
			 py+=fm.getHeight();	 
			}
	}
	
	/**
	 * Fixes the grid layout, then draws the Y1 labels and grid lines, the Y2 labels for two
	 * scales, the bottom column labels, both rotated axis titles, the dimension key and the X
	 * title. drawLines and drawBars rely on the fields it sets.
	 */
	public void drawLegends(Graphics2D g) {
		double maxY1;
		String leg;
        ArrayList lst;
        String vmax,oldLeg="";
        int posY;
        int posY2;
        double fatorSalto;
        double lim,umax;
		Font oldFont=g.getFont();
        g.setFont(legendFont);
        FontMetrics fm=g.getFontMetrics();
        maxCharWidth=fm.stringWidth("W");
        int minCharWidth=fm.stringWidth("W");
        // Leaves three text lines below the grid for the column labels and the key.
        bottomGrade=yf-(fm.getHeight()*3);
        int numberWidth=fm.stringWidth(dfmt.format(-9999.99));
        leftGrade=xi+numberWidth+8;
        // With two scales the right margin also holds a number the width of -9999.99 for the Y2
        // labels.
        if (type==LINE2SCALE)
           rightGrade=xf-maxCharWidth-numberWidth-8;
        else
           rightGrade=xf-maxCharWidth;
        topLegendY=topGrade+fm.getHeight();
        bottomLegendY=bottomGrade-3;
        leftLegendX=leftGrade;
        rightLegendY=leftGrade-2;
        rightLegendX=rightGrade-maxCharWidth;
        topLegendX=bottomGrade+2;
        bottomLegendX=topLegendX+fm.getHeight();
        maxY1=this.maxValue;
        lim=10000.0;
        // Labels of 10000 or more lose their decimals and are scaled down below 1000; 250000
        // becomes 250 with fatorY1 1000, and the Y1 title gets " x (1000.0)".
        if (Math.abs(maxY1)>=lim) {
			lim=1000.0;
        	dfmt.setMaximumFractionDigits(0);
        	dfmt.setMinimumFractionDigits(0);
        }
        else
        {
           if (showDecimalsY1) 
           	  dfmt.setMaximumFractionDigits(Math.abs(maxY1)<1000.0 ? 2 : 0);
           else
           	  dfmt.setMaximumFractionDigits(0);
           if (showDecimalsY1)	
           	  dfmt.setMinimumFractionDigits(Math.abs(maxY1)<1000.0 ? 2 : 0);
           else	
              dfmt.setMinimumFractionDigits(0);	
        }
        fatorY1=1.0;
        while (Math.abs(maxY1)>=lim)
        {
            fatorY1=fatorY1*10.0;
            maxY1=maxY1/10.0;
		}
        // Small non-zero maxima are scaled up to at least 10; 0.5 goes to 5 and then 50, dividing
        // fatorY1 by 10 twice.
        if ((Math.abs(maxY1)<1.0) && (maxY1!=0.0)) {
        	while (Math.abs(maxY1)<10.0)
        	{
				maxY1=maxY1*10.0;
				fatorY1=fatorY1/10;
        	}
        } 
        fatorSalto=maxY1/this.nrDivY1;
        // Integer division, so leftover pixels stay below the last division instead of stretching
        // the steps.
        fatorY=(bottomLegendY-topLegendY)/this.nrDivY1;
        posY=topLegendY;
        umax=maxY1;
        for (int i=0;i<=this.nrDivY1;i++)
        {
            vmax=dfmt.format(maxY1);
            // A label equal to the one before is skipped, and "-0" from the rounding left by
            // repeated subtraction prints as "0".
            if (!vmax.equals(oldLeg)) {
			    if (vmax.equals("-0")) 
    				vmax="0";
				g.drawString(vmax,rightLegendY-fm.stringWidth(vmax),posY);
				oldLeg=vmax;
            }
            if (showDotGradeH)
            {
               g.setStroke(lines[DOTTED_LINE]);
			   g.setColor(Color.black);
               g.drawLine(leftGrade,posY-4,rightGrade,posY-4);
               g.setStroke(lines[SOLID_LINE]);
            }  
            // A full tick at each division plus a half-step tick between divisions.
            if (showMark) {
               g.drawLine(rightLegendY,posY-4,rightLegendY+4,posY-4);
               if (i!=this.nrDivY1) {
				  posY2=posY+(fatorY/2)-4;
				  g.drawLine(rightLegendY,posY2,rightLegendY+4,posY2);
               }
            }
            posY+=fatorY;
            maxY1-=fatorSalto;
		}
        // Right-axis labels reuse the Y1 pixel rows but show the value times fatorY1 and fatorD;
        // with a Y1 top of 500 and fatorD 0.08, the top right label is 40.
        if (type==LINE2SCALE) {
			posY=topLegendY;
			maxY1=umax;
			fatorY=(bottomLegendY-topLegendY)/this.nrDivY2;
			fatorSalto=umax/this.nrDivY2;
			for (int i=0;i<=this.nrDivY2;i++)
 		    {
			   vmax=dfmt.format(maxY1*fatorY1*fatorD);
			   if (vmax.equals("-0")) 
			   	 vmax="0";
			   g.drawString(vmax,rightGrade+4,posY);
			   if (showMark) {
				 g.drawLine(rightGrade-2,posY-4,rightGrade+2,posY-4);
				 	if (i!=this.nrDivY2) {
				 	   posY2=posY+(fatorY/2)-4;
			  	  	   g.drawLine(rightGrade-2,posY2,rightGrade+2,posY2);
				 	}
			   }
			   posY+=fatorY;
			   maxY1-=fatorSalto;
         	}
        }
        int maxWidthLegend=0;
		int posX,px,pvx,i;
		int dx = 0;
        if (this.legends!=null) {
        	for (i=0;i<this.legends.length;i++)
        	{
        		if (this.legends[i]!=null)
        		   maxWidthLegend=Math.max(maxWidthLegend,fm.stringWidth(this.legends[i]));
        	}
	        int maxWidth=maxWidthLegend+minCharWidth;
            // Column width is the legend area divided by the legend count, guarded against an
            // empty array.
            fatorX=(rightLegendX-leftLegendX) / (this.legends.length==0 ? 1 : this.legends.length);
            posX=leftGrade;
        	// nroLegends is the label stride; with no maxVisibleLegends every column gets a label.
        	int nroLegends=1;
        	if (maxVisibleLegends>0)
        	{
        	   nroLegends=this.legends.length / maxVisibleLegends;	
        	   if (nroLegends==0)
        	      nroLegends=1;
        	}
            for (int icol=0;icol<this.legends.length;icol++)
            {
               if (this.legends[icol]!=null)
               {
				   if ((percentWidth!=null) && (icol<percentWidth.length)) 
				      dx=(int) ((rightGrade-leftGrade)*percentWidth[icol]);
				   else
				      dx=fatorX;
				   px=posX + ((dx-fm.stringWidth(this.legends[icol]))/2);
				   pvx=posX+(dx/2);
                   g.drawLine(pvx,bottomGrade-2,pvx,bottomGrade+2);
                   if (showDotGradeH)
                   {
                      g.setStroke(lines[DOTTED_LINE]);
					  g.setColor(Color.black);
                      g.drawLine(pvx,topGrade+10,pvx,bottomGrade);
                      g.setStroke(lines[SOLID_LINE]);
                   }
        		   // The first and last columns are always labelled so the axis ends show.
        		   if ((icol==0) || (icol==this.legends.length-1) || (icol % nroLegends==0))
        		   	   drawTextLegend(g,this.legends[icol],posX+(dx/2),bottomLegendX);
               }
	           posX+=dx;                   
            }
        }
        leg=legendY1!=null ? legendY1 : "";
		// Appends the power-of-ten factor; a value printed in E notation is cut to at most four
		// characters of mantissa before the exponent.
		if (fatorY1!=1.0) 
		{
			if ((Math.abs(fatorY1)<1000.0) || (Math.abs(fatorY1)>1000.0)) {
				String lg=""+fatorY1;
				int psleg=lg.toUpperCase().indexOf("E");
				if (psleg>=0)
				  lg=lg.substring(0,Math.min(4,psleg))+lg.substring(psleg);
			    leg+=" x ("+lg+")";
			}
			else
			  leg+=" x ("+fatorY1+")";
		}   
        if (leg.length()>0)
        {
	    	int iraw;
			g.setFont(legendAxes);
        	lst=Text.stringToList(legendY1,"|");
        	// A Y1 title with "|" parts draws each part in its dimension's colour, stacked down
        	// from topGrade, and in that case without the factor suffix.
        	if ((lst==null) || (lst.size()==1))
        		drawTextRot(g,leg,-5,(getHeight()/2),-90.0,this.cores[0]);
        	else
        	{
        		iraw=topGrade;
        		String text;
        		for (int x=0;x<lst.size();x++) 
        		{
        			text=(String)lst.get(x);
            		drawTextRot(g,text,-5,10+iraw+(fm.stringWidth(text)/2),-90.0,this.cores[x]);
                	iraw+=fm.stringWidth(text)+25;
        		}
        	}
			g.setFont(legendFont);
        }
        if ((type==LINE2SCALE) && (legendY2!=null) && (legendY2.length()>0))
   		{
			g.setFont(legendAxes);
        	lst=Text.stringToList(legendY2,"|");
        	// A Y2 title split by "|" draws only its first two parts, at 3/7 and 5/7 of the
        	// height, in the colours of dimensions 1 and 2.
        	if ((lst==null) || (lst.size()==1))
        		drawTextRot(g,legendY2,0,(getHeight()/2),90.0,this.cores[1]);
        	else
        	{
        		drawTextRot(g,(String)lst.get(0),0,getHeight()*3/7,90.0,this.cores[1]);
        		drawTextRot(g,(String)lst.get(1),0,getHeight()*5/7,90.0,this.cores[2]);
        	}
			g.setFont(legendFont);
        }
        int wdl,plx;
        // Each key entry takes 30 pixels plus its text width (an 18-pixel line sample, a gap, the
        // text and 10 more), and that total centres the row.
        if (hasSubLegend) {
           wdl=0;
           for (i=0;i<dimleg.size();i++)
              wdl+=fm.stringWidth((String)dimleg.get(i))+30;
           plx=(getWidth()-wdl)/2;
           for (i=0;i<dimleg.size();i++)
           {
              g.setColor(cores[i % cores.length]);
              g.setStroke(lines[lineType[i % lineType.length]]);
              g.drawLine(plx,yf-3,plx+18,yf-3);
              plx+=20;
              g.drawString((String)dimleg.get(i),plx,yf);
              plx+=fm.stringWidth((String)dimleg.get(i))+10;
              g.setStroke(lines[SOLID_LINE]);
            }
      }
      if (legendX!=null) {
      	 g.setFont(legendAxes);
      	 g.drawString(legendX,(getWidth()-fm.stringWidth(legendX))/2,yf-fm.getHeight());
      	 g.setFont(legendFont);
      }
      
	}
	
	/**
	 * Draws the axes in the current colour, blue when called from paint.
	 */
	public void drawGrade(Graphics2D g) {
		g.drawLine (leftGrade,topGrade,leftGrade,bottomGrade);
        g.drawLine (leftGrade,bottomGrade,rightGrade,bottomGrade);
        if (showRightGrade)
           g.drawLine (rightGrade,topGrade,rightGrade,bottomGrade);
	}

	/**
	 * Six marker styles by dimension index: filled triangle, square and circle, then the same
	 * shapes outlined; the translation is undone so later drawing is not shifted.
	 */
	public void drawShape(Graphics2D g,int i,int x,int y) { 
		if (!hasShape)
			return;
		g.translate(x,y); 
		switch (i % 6) {
			case 0:g.fill(shapeTriang); break;
			case 1:g.fill(shapeSquare); break;
			case 2:g.fill(shapeCirc); break;
			case 3:g.draw(shapeTriang); break;
			case 4:g.draw(shapeSquare); break;
			case 5:g.draw(shapeCirc); break;
		}
		g.translate(-x,-y);
	}

	
    /**
     * Plots each dimension as a polyline with markers; a value maps to y = btg -
     * heightGrade*value/maxValue, so with bottomGrade 340 and topLegendY 40, heightGrade is 286,
     * btg 322, and 250 of 500 lands at y 179.
     */
    public void drawLines(Graphics2D g) {
		int heightGrade=bottomGrade-topLegendY-14;
		int posX,posY,uposY,uposX,icor=0;
		// The first point is centred in the first column and each later one moves right by fatorX,
		// unless its percent is non-zero.
		int leftPosX=leftGrade+10+(fatorX-maxCharWidth)/2;
		int widthGrade=rightGrade-leftGrade-fatorX-20;
		int btg=bottomGrade-18;
		double value;
		ArrayList v;
		PointValue ptv;
		for (Iterator i=values.iterator();i.hasNext();)
		{
			v=(ArrayList)i.next();
			uposY=-1;
			uposX=-1;
			posX=leftPosX;
			g.setColor(cores[icor % cores.length]);
			for (Iterator j=v.iterator();j.hasNext();)
			{
				ptv=(PointValue)j.next();
				value=ptv.value;
				posY=btg-(int)((heightGrade*value)/maxValue);
				int vx=posX;
				if  (ptv.percent!=0.0)
					vx=leftPosX+(int)(ptv.percent*widthGrade);
				// The first point of a dimension has no previous point and gets only its marker.
				if (uposY!=-1)
				{
					g.drawLine(uposX,uposY,vx,posY);
				}
				drawShape(g,icor,vx,posY);
				uposX=vx;
				uposY=posY;
				posX+=fatorX;
			}
			icor++;
		}                      
    }

    /**
     * Same as drawLines, but every dimension after the first in the list is divided by fatorD,
     * whatever dimensionScale says; 37 / 0.08 = 462.5 plots against the left scale of 500 where
     * the right labels read 37.
     */
    public void drawLines2Scale(Graphics2D g) {
		int heightGrade=bottomGrade-topLegendY-14;
		int posX,posY,uposY,uposX,icor=0;
		int leftPosX=leftGrade+10+(fatorX-maxCharWidth)/2;
		int widthGrade=rightGrade-leftGrade-fatorX-20;
		int btg=bottomGrade-18;
		PointValue ptv;
		double value;
		ArrayList v;
		double fator=1.0;
		for (Iterator i=values.iterator();i.hasNext();)
		{
			v=(ArrayList)i.next();
			uposY=-1;
			uposX=-1;
			posX=leftGrade+10+(fatorX-maxCharWidth)/2;
			g.setColor(cores[icor % cores.length]);
			for (Iterator j=v.iterator();j.hasNext();)
			{
				ptv=(PointValue)j.next();
				value=ptv.value/fator;
				posY=btg-(int)((heightGrade*value)/maxValue);
				int vx=posX;
				if  (ptv.percent!=0.0)
					vx=leftPosX+(int)(ptv.percent*widthGrade);				 
				if (uposY!=-1)
				{
					g.drawLine(uposX,uposY,vx,posY);
				}
				drawShape(g,icor,vx,posY);
				uposX=vx;
				uposY=posY;
				posX+=fatorX;
			}
			icor++;
			fator=fatorD;
		}                      
		
    }
	
	/**
	 * Draws each dimension's bars at the same x positions, so later dimensions overlap earlier
	 * ones with falling opacity. Each bar is 16 pixels taller than its value so a zero still
	 * shows, and the first dimension also places the vertical separators and the top labels.
	 */
	public void drawBars(Graphics2D g) {
		int heightGrade=bottomGrade-topLegendY-16;
		int posX,posY;
		int icor=0;
		int icol;
		double value;
		PointValue ptv;
		FontMetrics fm=g.getFontMetrics();
		int px,py;
		int nextX;
		for (Iterator i=values.iterator();i.hasNext();)
		{
			ArrayList v=(ArrayList)i.next();
			int uposY=-1;
			int uposX=-1;
			posX=leftGrade+2;
			icol=0;
			for (Iterator j=v.iterator();j.hasNext();)
			{
				ptv=(PointValue)j.next();
				value=ptv.value;
				posY=(int)((heightGrade*value)/maxValue);
				// Bar width is the column step less one character width, or the column's share of
				// the grid when percentWidth covers it.
				nextX=fatorX-maxCharWidth;
				if ((percentWidth!=null) && (icol<percentWidth.length))
				   nextX=(int) ((rightGrade-leftGrade)*percentWidth[icol]); 
				Rectangle2D r=new Rectangle2D.Float(posX,(bottomGrade-posY-16),nextX,posY+16);
				g.setColor(cores[icor % cores.length]);
				g.setComposite(blush[icor % blush.length]);
				// A texture paint replaces the colour just set; EMPTY skips the fill and leaves
				// only the black outline.
				if (textureType[icor % textureType.length]!=SOLID_TEXTURE)
					 g.setPaint(getPaint(cores[icor % blush.length],textureType[icor % textureType.length]));
				if (textureType[icor % textureType.length]!=EMPTY_TEXTURE)
					 g.fill(r);
				g.setColor(Color.black);
   				g.setStroke(lines[this.lineType[icor % lineType.length]]);
				g.draw(r);
				if ((showDotGradeV) && (icor==0))
				   {   
					   px=posX+nextX;
					   g.drawLine(px,topGrade,px,bottomGrade);
				   } 
				// overLegend entries are per column and split on "|" per dimension; in a split
				// entry, the first dimension's text sits near the bar top, dark on a white shadow,
				// while other text is centred, white on a dark shadow.
				if (icol<overLegend.size())
				{
					 String textLine=(String)overLegend.get(icol);
				     String text=getDivString(icor,textLine);
				     if (text.length()>0)
				     {
						 px=(int)r.getCenterX()-(fm.stringWidth(text)/2); 
						 if ((textLine.indexOf("|")>=0) && (icor==0))
							  py=(int)r.getY()+fm.getHeight()-2; 
						 else
							  py=(int)r.getCenterY()+(fm.getHeight()/2); 
						 g.setFont(overFont);
						 if ((textLine.indexOf("|")>=0) && (icor==0))
						 {
							 g.setColor(Color.white);
							 g.drawString(text,px+2,py+2); 
						     g.setColor(Color.black);
						     g.drawString(text,px,py);
						 }
						 else
						 {
						     g.setColor(Color.black);
							 g.drawString(text,px+2,py+2); 
						     g.setColor(Color.white);
						     g.drawString(text,px,py);
					     }
				     } 
				}
				if ((icor==0) && (icol<topLegend.size()))  
				{
					String text=(String)topLegend.get(icol);
					g.drawString(text,(int)r.getCenterX()-(fm.stringWidth(text)/2),topGrade+8);	
				}
				// With percentWidth set, columns advance by bar width, so bars touch; otherwise
				// they advance by fatorX.
				if (percentWidth!=null) 
			   	    posX+=nextX;
			   	else
					posX+=fatorX;
				icol++;
			}
			icor++;
		}
	}
	
	/**
	 * calc runs on every paint so the layout follows the current size; setBackground does not
	 * clear, so saveToStream fills white before calling this.
	 */
	public void paint(Graphics g) {
		Graphics2D g2=(Graphics2D)g;
		calc();
		g2.setBackground(Color.white);
    	g2.draw(new Rectangle(0,0,getWidth(),getHeight()));
		g2.setColor(Color.black);
		drawTitle(g2);
		drawLegends(g2);
		g2.setColor(Color.blue);
		drawGrade(g2);
		switch (type)
		{
			case LINE: drawLines(g2); break;
			case BAR: drawBars(g2); break;
			case LINE2SCALE: drawLines2Scale(g2); break;
		}
	}
	
	/**
	 * Empties the content and resets the grid and line options; type, dimensionScale, hasShape,
	 * hasSubLegend, showMark and showDecimalsY1 keep their values, and the title becomes empty.
	 */
	public void clear() {
		title="";
		subtitle="";
		legends=null;
		legendY1=null;
		legendY2=null;
		legendX=null;
		subsubtitle=null;
		values.clear();
		topLegend.clear();
		dimleg.clear();
		overLegend.clear();
		percentWidth=null;
		fatorY1=1.0;
		fatorY2=1.0;
		nrDivY1=10;
		nrDivY2=10;
		showRightGrade=true;
		showDotGradeH=true;
		showDotGradeV=true;
		int i;
		for (i=0;i<lineType.length;i++)
			lineType[i]=SOLID_LINE;
		for (i=0;i<textureType.length;i++)
			textureType[i]=SOLID_TEXTURE;
	    repaint();
	}

	/**
	 * Percent 0.0 keeps the point on the regular column spacing.
	 */
	public void addValue(int dimension,double value) {
		this.addValue(dimension,value,0.0);
	}
	
	public void addValue(int dimension,double value,double percent) {
		// Missing dimensions are filled with empty lists, so adding to dimension 2 of an empty
		// chart also creates dimensions 0 and 1.
		while (values.size()<=dimension)
			values.add(new ArrayList());
		ArrayList val=(ArrayList)values.get(dimension);
		if (val!=null)
		   val.add(new PointValue(value,percent));
	    repaint();                                               
	}

	/**
	 * Paints the chart onto an image the size of the component and writes it as GIF to out, which
	 * stays open; the component needs a non-zero width and height or the BufferedImage constructor
	 * throws.
	 */
	public void saveToStream(OutputStream out) throws IOException
	{
		BufferedImage img=new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_ARGB);
		Graphics2D g=img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0,0,getWidth(),getHeight());
		paint(g);
		GifEncoder encoder=new GifEncoder(img,out);
		encoder.encode();
	}

	/**
	 * The stream is closed even when encoding fails; any exception is passed to SysError.add and
	 * false is returned.
	 */
	public boolean saveToFile(File file)
	{
		try
		{
			FileOutputStream out=new FileOutputStream(file);
			try
			{
				saveToStream(out);
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (Exception e)
		{
			SysError.add(e);
			return false;
		}
	}

	/**
	 * Same as saveToFile(File), for a path string.
	 */
	public boolean saveToFile(String fileName)
	{
		try
		{
			FileOutputStream out=new FileOutputStream(fileName);
			try
			{
				saveToStream(out);
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (Exception e)
		{
			SysError.add(e);
			return false;
		}
	}

	/**
	 * A negative angle puts the origin x pixels in from the left edge (x -5 gives 5), a positive
	 * one near the right edge; the text is centred on that point before rotating, and colour is
	 * left black and font legendAxes.
	 */
	public void drawTextRot(Graphics2D g,String text,int x,int y,double angulo,Color cor) {
		AffineTransform old,ajt;
		old=g.getTransform();
		ajt=new AffineTransform();
		if (angulo<0)
		   ajt.translate(0-x,y);
	    else		    
		   ajt.translate(x+getWidth()-5,y);
		ajt.rotate(Math.toRadians(angulo));
		g.transform(ajt);
		g.setColor(cor);		
		g.setFont(this.legendAxes);
		FontMetrics f=g.getFontMetrics();
		g.drawString(text,-(f.stringWidth(text)/2),f.getHeight()/2);
		g.setColor(Color.black);
		g.setTransform(old);
	}
	
	/**
	 * One entry per column; "|" separates the texts for each dimension.
	 */
	public void addOverLegend(String text) {
		overLegend.add(text);
	}
	
	/**
	 * One entry per column, drawn above the first dimension's bars.
	 */
	public void addTopLegend(String text) {
		topLegend.add(text);
	}
	
	/**
	 * Calls may nest; only the matching outermost endUpdate performs the deferred repaint.
	 */
	public void beginUpdate() {
		isInUpdate=true;
		nroUpdate++;
	}

	public void endUpdate() {
		// An endUpdate without a beginUpdate is ignored.
		if (!isInUpdate)
		   return;
	    if (--nroUpdate>0)
	       return;
	    isInUpdate=false;
	    if (isNeadUpdate)  
		    super.repaint();
	}

	/**
	 * Overrides Canvas.repaint so setters called during a batch only record that a repaint is due.
	 */
	public void repaint() {
		if (isInUpdate)
		   isNeadUpdate=true;
		else
		   super.repaint();   
	}
	
	/**
	 * Gaps are filled with "" so indexes match dimensions; those show as blank entries in the key.
	 */
	public void setDimensionLegend(int dimension,String legend) {
		while (dimleg.size()<=dimension)
			dimleg.add("");
		dimleg.set(dimension,legend);
	}

	public void setHasSubLegend(boolean hasSubLegend) {
		this.hasSubLegend=hasSubLegend;
	}

	public void setHasShape(boolean hasShape) {
		this.hasShape=hasShape;
	}

	public boolean hasShape() {
		return this.hasShape;
	} 	

	public void addDimLegend(String legend) {
		dimleg.add(legend);
	}                                     

	/**
	 * Array order matches SOLID, DOTTED, TRACEDOT and TRACE: a plain line, 2-on 6-off dots, an
	 * 8/4/2/4 dash-dot, and 10-on 10-off dashes.
	 */
	public void setLineWidth(int width) {
		lines=new BasicStroke[]
		{
		    new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL),
		    new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,1.0f,new float[]{2.0f,6.0f},0.0f),
		    new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,4.0f,new float[]{8.0f,4.0f,2.0f,4.0f},0.0f),
		    new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,5.0f,new float[]{10.0f},0.0f)        
    	 };
	}

	public void setShowDecimalsY1(boolean value) { 
		showDecimalsY1=value; 
	}

	public void setShowMark(boolean value) { 
		showMark=value; 
	}

	/**
	 * Governs both the horizontal division lines and the vertical lines at each bottom column.
	 */
	public void setshowDotGradeH(boolean value) { 
		showDotGradeH=value; 
	}

	/**
	 * Affects only the bar separators drawn by drawBars.
	 */
	public void setshowDotGradeV(boolean value) { 
		showDotGradeV=value; 
	}

	public void setShowRightGrade(boolean value) { 
		showRightGrade=value; 
	}

	/**
	 * Must be positive: calc and drawLegends divide by it, the pixel step with int division.
	 */
	public void setNrDivY1(int nr) {
		this.nrDivY1=nr;
	}

	public void setNrDivY2(int nr) {
		this.nrDivY2=nr;
	}
	                                                         
	
	// ------------------- EXEMPLO e TESTE -----------------------------------
    
    public static void main(String args[])
    {
       JFrame window;
       Graphic grf;
       
	   // Demo window showing an empty two-scale chart; with no values calc falls back to a scale
	   // of 10.
	   window=new JFrame("Teste"); 
	   window.setBounds(100,100,600,400);
	   window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	   grf=new Graphic();
	   grf.setTitle("Gráfico Novo Teste");
	   grf.setType(Graphic.LINE2SCALE);
	   window.getContentPane().add(grf);
	   window.setVisible(true);
    }

}
