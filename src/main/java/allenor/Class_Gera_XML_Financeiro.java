/*
 * Exports receivables that still have a positive CONTA_REC_VALOR and are due today or earlier into
 * Financeiro.xml, then passes the file to Class_Envia_FTP.SendFTP. Today's date is read once and
 * embedded into the SQL text. Each matching row becomes a Financeiro element under a root that is
 * also named Financeiro. Amounts are formatted to two decimals with a dot separator, and the due
 * date is written as dd.MM.yyyy. On an IOException or SQLException the method prints the stack
 * trace, shows a dialog and returns false.
 */
package allenor;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class Class_Gera_XML_Financeiro
{
    public static boolean GeraXML()
    {
        boolean info=false;
        String sql;
        Element Financeiro=new Element("Financeiro");
        Document documento=new Document(Financeiro);                 
        Calendar cal=new GregorianCalendar();
        // java.sql.Date.toString gives yyyy-mm-dd, the form placed between the quotes in the query
        // below. The time of day is carried in the millis but not in that string.
        Date data=new Date(cal.getTime().getTime());                        
        sql="select CONTA_REC_ID,CONTA_REC_CLIENTE_ID,CONTA_REC_MOTIVO,CONTA_REC_VALOR,CONTA_REC_VALOR_JURO,CONTA_REC_VENC,CONTA_REC_PARCELA "
          + "from CONTAS_RECEBER where CONTA_REC_VALOR > 0.00 and CONTA_REC_VENC <= '"+data+"' order by CONTA_REC_ID";                                        
        try
        {
            try (Connection conn=Class_Conexao.GetConnection(); PreparedStatement Pstmt=conn.prepareStatement(sql); ResultSet rs=Pstmt.executeQuery())
            {
                while(rs.next())
                {
                    Element financeiro=new Element("Financeiro");
                    
                    Element id=new Element("ID");
                    // The ID, CLIENTE_ID and PARCELA fields are copied as raw column text without
                    // cleaning.
                    id.setText(rs.getString(1));
                    
                    Element cliente=new Element("CLIENTE_ID");
                    cliente.setText(rs.getString(2));
                    
                    Element parcela=new Element("PARCELA");
                    parcela.setText(rs.getString(7));
                    
                    Element motivo=new Element("MOTIVO");                
                    motivo.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(3),"")));                   
                                    
                    Element valor=new Element("VALOR");
                    // %.02f follows the default locale, which can produce a comma as the
                    // separator; the replace turns 1234.5 from "1234,50" into "1234.50". A SQL
                    // NULL reads as 0.0 through getDouble and prints as "0.00".
                    valor.setText(String.format("%.02f",rs.getDouble(4)).replace(",", "."));
                    
                    Element juros=new Element("JUROS");
                    juros.setText(String.format("%.02f",rs.getDouble(5)).replace(",", "."));
                    
                    // A new formatter is built for each row. The pattern writes the day and month
                    // as two digits each and the year as four digits, separated by dots.
                    SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
                    Element vencimento=new Element("VENCIMENTO");
                    vencimento.setText(df.format(rs.getDate(6)));                
                                                            
                    financeiro.addContent(id);
                    financeiro.addContent(cliente);
                    financeiro.addContent(parcela);
                    financeiro.addContent(motivo);
                    financeiro.addContent(valor);                                                                                
                    financeiro.addContent(juros);                                             
                    financeiro.addContent(vencimento);                             
                    
                    Financeiro.addContent(financeiro);
                }
            }
            XMLOutputter xout=new XMLOutputter();
            try(FileWriter arquivo=new FileWriter(new File("Financeiro.xml"))){
                xout.output(documento, arquivo);
            }
            // Runs only after Financeiro.xml has been fully written and closed by the
            // try-with-resources above.
            info=Class_Envia_FTP.SendFTP(new File("Financeiro.xml"));
        }catch(IOException|SQLException ex){ex.printStackTrace();JOptionPane.showMessageDialog(null,ex.toString());}
        return info;                 
    }
    /**
     * Applied only to MOTIVO. NFD splits accents off and the ASCII filter removes them, so
     * "Devolução" becomes "Devolucao"; '&' is stripped and null passes through.
     */
    public static String removeAccents(String text)
    {
        if (text != null) 
        {
            text = Normalizer.normalize(text, Normalizer.Form.NFD);
            text =text.replace("&","");
            text = text.replaceAll("[^\\p{ASCII}]", "");
        }
        return text;
    }        
}
