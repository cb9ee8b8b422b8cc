/*
 * Exports every row of the CIDADES table, sorted by state and then by name, into an XML file named
 * Cidades.xml and passes that file to Class_Envia_FTP.SendFTP. GeraXML builds one Cidade element
 * per row under a Cidades root in memory. It writes the document only after the database resources
 * are closed, then hands the file off. removeAccents cleans the text fields.
 */
package allenor;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Normalizer;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class Class_Gera_XML_Cidades
{
    public static boolean GeraXML()
    {
        boolean info=false;
        String sql;
        Element cidades=new Element("Cidades");
        Document documento=new Document(cidades);
        sql="select CIDADE_ID,CIDADE_NOME,CIDADE_UF from CIDADES order by CIDADE_UF,CIDADE_NOME";
        try
        {
            // Try-with-resources closes the connection, statement and result set before the file
            // is written, so the whole tree exists in memory first.
            try (Connection conn=Class_Conexao.GetConnection(); PreparedStatement Pstmt=conn.prepareStatement(sql); ResultSet rs=Pstmt.executeQuery())
            {
                while(rs.next())
                {
                    Element cidade=new Element("Cidade");

                    Element id=new Element("ID");
                    id.setText(rs.getString(1));

                    Element nome=new Element("NOME");
                        // defaultIfEmpty turns a null name into "" before cleaning; the ID text
                        // gets no such substitution.
                        nome.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(2),"")));

                    Element uf=new Element("UF");
                    uf.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(3), "")));

                    cidade.addContent(id);
                    cidade.addContent(nome);
                    cidade.addContent(uf);

                    cidades.addContent(cidade);
                }
            }
            XMLOutputter xout=new XMLOutputter();
            try(FileWriter arquivo=new FileWriter(new File("Cidades.xml"))){
                xout.output(documento, arquivo);
            }
            // Stays false when an IOException or SQLException is caught, because the catch only
            // shows a dialog; otherwise it takes SendFTP's result.
            info=Class_Envia_FTP.SendFTP(new File("Cidades.xml"));
        }catch(IOException|SQLException ex){JOptionPane.showMessageDialog(null,ex.toString());}
        return info;                 
    }
    /**
     * NFD splits an accented letter into its base letter plus a combining mark, and the ASCII
     * filter then drops the mark, so "São" becomes "Sao"; '&' is removed too, and null is returned
     * unchanged.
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
