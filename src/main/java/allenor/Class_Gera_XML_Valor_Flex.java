/*
 * Builds a one-entry XML document from the seller id and the value typed in
 * Interface_Alterar_Flex, together with today's date. It writes the document to Flex_Valor.xml and
 * sends that file with Class_Envia_FTP.SendFTP, returning the upload result. The root element and
 * its single child are both named Flex_Valor.
 */
package allenor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class Class_Gera_XML_Valor_Flex {
    public static boolean GeraXML(){
        //=======================CRIA O DOCUMENTO XML==========================
        boolean info=false;
        Element Valor_Flex = new Element("Flex_Valor");
        Document documento = new Document(Valor_Flex);
        try {
            Element flex_valor = new Element("Flex_Valor");
                Element vendedor = new Element("VENDEDOR");
                // The text fields are read as static members of the form, so that form must
                // already be built when this runs.
                vendedor.setText(Interface_Alterar_Flex.txt_flex_id_vendedor.getText());
                Element valor = new Element("VALOR");
                // The value is parsed from pt-BR input: "1.234,56" loses its dots to become
                // "1234,56", then the comma becomes a dot, giving 1234.56. Formatting in pt-BR
                // gives "1234,56", with no grouping because no grouping flag is set, and the final
                // replaces yield "1234.56". Text that is not a number throws
                // NumberFormatException, which the IOException catch does not handle.
                valor.setText(String.format(new Locale("pt", "BR"), "%.02f",Double.parseDouble(Interface_Alterar_Flex.txt_flex_val.getText().replace(".","").replace(",","."))).replace(".", "").replace(",", "."));  
                
                // The current date is written as day.month.year, taken from the system clock and
                // time zone.
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c= new GregorianCalendar();
                String data = df.format(c.getTime());
                
                Element data_envio = new Element("DATA");
                data_envio.setText(data);
                
            flex_valor.addContent(vendedor);
            flex_valor.addContent(valor);
            flex_valor.addContent(data_envio);
                
            Valor_Flex.addContent(flex_valor);
            XMLOutputter xout = new XMLOutputter();
            try (FileWriter arquivo = new FileWriter(new File("Flex_Valor.xml"))) {
                xout.output(documento,arquivo);
            }
            info=Class_Envia_FTP.SendFTP(new File("Flex_Valor.xml"));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
    
    public static String removeAccents(String texto) {
        if (texto != null) {
            texto = Normalizer.normalize(texto, Normalizer.Form.NFD);
            texto = texto.replace("&","").replaceAll("[^\\p{ASCII}]", "");
        }
        return texto;
    }
}
