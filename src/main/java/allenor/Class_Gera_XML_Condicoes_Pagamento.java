/*
 * Exports the payment conditions flagged for mobile (COND_PAG_MOBILE='S'), leaving out the one
 * whose COND_PAG_ID is '0', into Cond_Pay.xml and passes the file to Class_Envia_FTP.SendFTP. Each
 * row becomes a Cond_Pay element holding a DESCRICAO and a PARCELAS count. Columns are read by
 * name, so the column order returned by select * does not matter.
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

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class Class_Gera_XML_Condicoes_Pagamento
{
    public static boolean GeraXML()
    {
        boolean info=false;
        String sql;
        Element condicoes_pagamento=new Element("Conds_Pay");
        
        Document documento=new Document(condicoes_pagamento);
        sql="select * from CONDICOES_PAGAMENTO where COND_PAG_ID <> '0' and COND_PAG_MOBILE='S' order by COND_PAG_ID";
        try
        {
            try (Connection conn=Class_Conexao.GetConnection(); PreparedStatement Pstmt=conn.prepareStatement(sql); ResultSet rs=Pstmt.executeQuery())
            {
                while(rs.next())
                {
                    Element cond_pag=new Element("Cond_Pay");
                    
                    Element descricao=new Element("DESCRICAO");
                    // The id and description are joined before cleaning, so id 3 with "30/60 dias"
                    // gives "3. 30/60 dias"; a null description appears as the text "null" because
                    // of string concatenation.
                    descricao.setText(removeAccents(rs.getString("COND_PAG_ID")+". "+rs.getString("COND_PAG_DESC")));
                    
                    Element parcelas=new Element("PARCELAS");
                    // The installment count is copied as the driver returns it, without
                    // removeAccents.
                    parcelas.setText(rs.getString("COND_PAG_PARC"));
                    
                    cond_pag.addContent(descricao);
                    cond_pag.addContent(parcelas);
                               
                    condicoes_pagamento.addContent(cond_pag);
                }
            }
                
            XMLOutputter xout=new XMLOutputter();
            try(FileWriter arquivo=new FileWriter(new File("Cond_Pay.xml"))){
                xout.output(documento, arquivo);
            }
            // Left false if the query or the file write threw; otherwise it takes SendFTP's
            // result.
            info=Class_Envia_FTP.SendFTP(new File("Cond_Pay.xml"));
        }catch(IOException|SQLException ex){JOptionPane.showMessageDialog(null,ex.toString());}
        return info;                 
    }
    /**
     * NFD plus the ASCII filter turns "Cartão" into "Cartao"; '&' is dropped and null is returned
     * as is.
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
