/*
 * Reads every product that is both active and flagged for mobile use, joined with its unit table
 * for the unit abbreviation, and writes one Produto element per row into Produtos.xml. Text
 * columns pass through StringUtils.defaultIfEmpty and removeAccents. The three numeric columns are
 * written with two decimals and a dot separator. After the result set closes, the file is written
 * and sent with Class_Envia_FTP.SendFTP, whose result is returned. Any SQL or IO error is printed,
 * shown in a dialog, and leaves the result false.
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

public class Class_Gera_XML_Produtos {
    public static boolean GeraXML(){
        //=======================CRIA O DOCUMENTO XML==========================
        boolean info=false;
        Element produtos = new Element("Produtos");
        Document documento = new Document(produtos);
        String sql = "select PRODUTO_ID,PRODUTO_DESCRICAO,PRODUTO_MODELO,PRODUTO_MARCA,PRODUTO_ESTOQUE,PRODUTO_UN_SIGLA,PRODUTO_VAL_VENDA,PRODUTO_CUSTO_ATUAL "
                + "from PRODUTOS inner join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_ATIVO='S' and PRODUTO_MOBILE='S' order by PRODUTO_ID";
        try {
            // Columns are read by position below, so they must stay in the same order as the
            // select list.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()){            
                while(rs.next()){
                    Element produto = new Element("Produto");
                        Element id = new Element("ID");
                        // The id and the unit are copied as read, without removeAccents or a null
                        // default.
                        id.setText(rs.getString(1));
                        Element nome = new Element("DESCRICAO");
                        // defaultIfEmpty turns a null column into "", so removeAccents never
                        // receives null and the element gets empty text.
                        nome.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(2), "")));
                        Element modelo = new Element("MODELO");
                        modelo.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(3), "")));
                        Element marca = new Element("MARCA");
                        marca.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(4), "")));
                        Element estoque = new Element("ESTOQUE");
                        // String.format uses the default locale, which may print a comma as the
                        // decimal mark; the replace turns it into a dot, so a stock of 12.5
                        // becomes "12,50" and then "12.50". A null column is read by getDouble as
                        // 0, giving "0.00".
                        estoque.setText(String.format("%.02f",rs.getDouble(5)).replace(",","."));  
                        Element un = new Element("UNIDADE");
                        un.setText(rs.getString(6));
                        Element valor = new Element("VALOR");
                        valor.setText(String.format("%.02f",rs.getDouble(7)).replace(",","."));  
                        Element valor_compra = new Element("VALOR_COMPRA");
                        valor_compra.setText(String.format("%.02f",rs.getDouble(8)).replace(",","."));  
                    // The order of these calls fixes the child order in the XML: MARCA is written
                    // before MODELO, although the query selects the model first.
                    produto.addContent(id);
                    produto.addContent(nome);
                    produto.addContent(marca);
                    produto.addContent(modelo);
                    produto.addContent(estoque);
                    produto.addContent(un);
                    produto.addContent(valor);
                    produto.addContent(valor_compra);
                    produtos.addContent(produto);
                }
            }
            XMLOutputter xout = new XMLOutputter();
            try (FileWriter arquivo = new FileWriter(new File("Produtos.xml"))) {
                xout.output(documento,arquivo);
            }
            info=Class_Envia_FTP.SendFTP(new File("Produtos.xml"));
        } catch (IOException | SQLException e) {
            // The stack trace goes to the console, and the dialog shows only the exception text.
            e.printStackTrace();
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
