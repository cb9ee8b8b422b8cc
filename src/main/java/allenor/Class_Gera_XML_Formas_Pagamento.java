/*
 * Reads the payment methods flagged for mobile use, except the one with id '0', and builds an XML
 * tree with one Form_Pay element per row. Each element holds a DESCRICAO text of "id. description"
 * with accents and ampersands removed. The tree is written to Form_Pay.xml in the working
 * directory, and that file is passed to Class_Envia_FTP.SendFTP. The method returns the upload's
 * result, or false if a SQL or IO error was shown in a dialog first.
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

public class Class_Gera_XML_Formas_Pagamento {
    public static boolean GeraXML(){
        //=======================CRIA O DOCUMENTO XML==========================
        boolean info=false;
        Element formas_pagamento = new Element("Forms_Pay");
        Document documento = new Document(formas_pagamento);
        String sql = "select * from FORMAS_PAGAMENTO where FORMA_PAG_ID <> '0' and FORMA_PAG_MOBILE='S' order by FORMA_PAG_ID";
        try {
            // The connection, statement and result set close at the end of this block, so the
            // database is released before the file is written and uploaded.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()){            
                while(rs.next()){
                    Element forma_pag = new Element("Form_Pay");
                    Element descricao = new Element("DESCRICAO");
                    // A null column is joined as the text "null"; for example, id 3 with "Cartão"
                    // gives "3. Cartao".
                    descricao.setText(removeAccents(rs.getString("FORMA_PAG_ID")+". "+rs.getString("FORMA_PAG_DESC")));
                    forma_pag.addContent(descricao);
                    formas_pagamento.addContent(forma_pag);
                }
            }
            XMLOutputter xout = new XMLOutputter();
            try (FileWriter arquivo = new FileWriter(new File("Form_Pay.xml"))) {
                xout.output(documento,arquivo);
            }
            info=Class_Envia_FTP.SendFTP(new File("Form_Pay.xml"));
        } catch (IOException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());}
        return info;
    }
    
    /**
     * NFD splits each accented letter into its base letter plus a combining mark, and the regex
     * then drops every non-ASCII character, so "ação" becomes "acao". Ampersands are removed too,
     * and null is returned unchanged.
     */
    public static String removeAccents(String texto) {
        if (texto != null) {
            texto = Normalizer.normalize(texto, Normalizer.Form.NFD);
            texto = texto.replace("&","").replaceAll("[^\\p{ASCII}]", "");
        }
        return texto;
    }
}
