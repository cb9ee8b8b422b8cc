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

public class Class_Gera_XML_Configuracoes
{
    /**
     * Exports every row of CONFIGURA_MOBILE to Config.xml and uploads it. Returns false on any SQL
     * or I/O error.
     */
    public static boolean GeraXML()
    {
        boolean info=false;
        String sql;
        Element configuracoes=new Element("Config");
        Document documento=new Document(configuracoes);
        sql="select * from CONFIGURA_MOBILE";
        try
        {
            try (Connection conn=Class_Conexao.GetConnection(); PreparedStatement Pstmt=conn.prepareStatement(sql); ResultSet rs=Pstmt.executeQuery())
            {
                while(rs.next())
                {
                    // Each row becomes a Config element inside a root that is also named Config.
                    Element configs=new Element("Config");

                    Element alterar_valor=new Element("ALTERAR_VALOR");
                    // The element name ALTERAR_VALOR differs from its column, ALTERA_VALOR.
                    // Renaming either one means changing this line.
                    alterar_valor.setText(rs.getString("ALTERA_VALOR"));
                    
                    Element vincular_cliente=new Element("VINCULAR_CLIENTE");                
                    // These flags pass through removeAccents, so any accented or "&" characters
                    // are changed before writing.
                    vincular_cliente.setText(removeAccents(rs.getString("VINCULAR_CLIENTE")));                               
                    
                    Element baixar_estoque=new Element("BAIXAR_ESTOQUE");                                
                    baixar_estoque.setText(removeAccents(rs.getString("BAIXAR_ESTOQUE")));                               
                    
                    Element baixar_estoque_proprio=new Element("BAIXAR_ESTOQUE_PROPRIO");                                                
                    baixar_estoque_proprio.setText(removeAccents(rs.getString("BAIXAR_ESTOQUE_PROPRIO")));                                               
                    
                    configs.addContent(alterar_valor);
                    configs.addContent(vincular_cliente);
                    // BAIXAR_ESTOQUE_PROPRIO is written before BAIXAR_ESTOQUE, the reverse of the
                    // order they are built in.
                    configs.addContent(baixar_estoque_proprio);
                    configs.addContent(baixar_estoque);
                    
                    configuracoes.addContent(configs);
                }
            }
            
            XMLOutputter xout=new XMLOutputter();
            try(FileWriter arquivo=new FileWriter(new File("Config.xml"))){
                xout.output(documento, arquivo);
            }
            info=Class_Envia_FTP.SendFTP(new File("Config.xml"));
        }catch(IOException|SQLException ex){JOptionPane.showMessageDialog(null,ex.toString());}
        return info;                 
    }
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
