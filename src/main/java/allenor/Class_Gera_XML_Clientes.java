/*
 * Exports approved, active customers (CLIENTE_CAD_APROVADO and CLIENTE_ATIVO both 'S'), together
 * with their city name and state, into Clientes.xml and passes the file to
 * Class_Envia_FTP.SendFTP. GeraXML maps the fifteen selected columns by position onto child
 * elements of one Cliente element per row. Text is cleaned with removeAccents, and the document,
 * RG, CEP and phone values are stripped down to digits. The document is written only after the
 * database resources close, and only then handed off. Any IOException or SQLException is shown in
 * a dialog, and the method returns false.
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

public class Class_Gera_XML_Clientes
{
    public static boolean GeraXML()
    {
        boolean info=false;
        String sql;
        Element clientes=new Element("Clientes");
        Document documento=new Document(clientes);
        // The column order here fixes the rs.getString indexes below. The inner join leaves out
        // any customer whose CLIENTE_CIDADE has no matching CIDADES row.
        sql="select CLIENTE_ID,CLIENTE_NOME,CLIENTE_DOCUMENTO,CLIENTE_RG_IE,CLIENTE_LOGRADOURO,CLIENTE_NUMERO,CLIENTE_COMPLEMENTO,"
                + "CLIENTE_BAIRRO,CIDADE_NOME,CIDADE_UF,CLIENTE_CEP,CLIENTE_TELEFONE,CLIENTE_EMAIL,CLIENTE_OBSERVACOES,CLIENTE_VENDEDOR "
                + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CAD_APROVADO='S' and CLIENTE_ATIVO='S' order by CLIENTE_ID";
        try
        {
            try (Connection conn=Class_Conexao.GetConnection(); PreparedStatement Pstmt=conn.prepareStatement(sql); ResultSet rs=Pstmt.executeQuery())
            {
                while(rs.next())
                {
                    Element cliente=new Element("Cliente");

                    Element id=new Element("ID");
                    id.setText(rs.getString(1));

                    Element nome=new Element("NOME");
                        nome.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(2),"")));

                    Element cpf=new Element("CPF");                
                        // Non-digits are stripped before accent removal, so "123.456.789-00"
                        // becomes "12345678900", and a null document becomes "".
                        cpf.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(3), "").replaceAll("[^0-9]","")));
                        
                    Element rg=new Element("RG");                                
                        rg.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(4), "").replaceAll("[^0-9]","")));
                                        
                    Element endereco=new Element("ENDERECO");
                        endereco.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(5),"")));

                    Element numero=new Element("NUMERO");
                        numero.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(6),"")));

                    Element complemento=new Element("COMPLEMENTO");
                        complemento.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(7),"")));

                    Element bairro=new Element("BAIRRO");
                        bairro.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(8),"")));
                    
                    Element cidade=new Element("CIDADE");
                        cidade.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(9),"")));
                        
                    Element uf=new Element("UF");
                        uf.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(10),"")));                                    
                                                                                                    
                    Element cep=new Element("CEP");
                    // The CEP keeps only its digits: "01234-567" becomes "01234567".
                    cep.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(11), "").replaceAll("[^0-9]","")));

                    Element fone=new Element("FONE");
                        // The phone number is reduced to digits in the same way, so "(11)
                        // 9999-8888" becomes "1199998888".
                        fone.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(12), "").replaceAll("[^0-9]","")));                                                                                                

                    Element mail=new Element("MAIL");
                        mail.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(13),"")));
                        
                    Element inf_add=new Element("INF_ADD");
                        inf_add.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(14),"")));
                                                                                                        
                    Element vendedor_vinculado=new Element("VENDEDOR_VINCULADO");
                        // VENDEDOR_VINCULADO carries the CLIENTE_VENDEDOR value as text after
                        // cleaning, with null turned into "".
                        vendedor_vinculado.setText(removeAccents(StringUtils.defaultIfEmpty(rs.getString(15),"")));                                                
                    
                    // Children are appended in this order rather than the order they were created,
                    // so each Cliente lists CEP before UF; a consumer that reads children by
                    // position depends on this sequence.
                    cliente.addContent(id);
                    cliente.addContent(nome);
                    cliente.addContent(cpf);
                    cliente.addContent(rg);
                    cliente.addContent(endereco);
                    cliente.addContent(numero);
                    cliente.addContent(complemento);
                    cliente.addContent(bairro);
                    cliente.addContent(cidade);
                    cliente.addContent(cep);
                    cliente.addContent(uf);
                    cliente.addContent(fone);
                    cliente.addContent(mail);
                    cliente.addContent(inf_add);                                
                    cliente.addContent(vendedor_vinculado);

                    clientes.addContent(cliente);
                }
            }
            XMLOutputter xout=new XMLOutputter();
            // The path is relative to the process working directory, and FileWriter(File)
            // overwrites any Clientes.xml left by an earlier run.
            try(FileWriter arquivo=new FileWriter(new File("Clientes.xml"))){
                xout.output(documento, arquivo);
            }
            // This is reached only if both the query and the write succeeded; the return value is
            // whatever SendFTP reports.
            info=Class_Envia_FTP.SendFTP(new File("Clientes.xml"));
        }catch(IOException|SQLException ex){JOptionPane.showMessageDialog(null,ex.toString());}
        return info;                 
    }
    /**
     * Decomposes accented letters with NFD, deletes '&', then removes every non-ASCII character,
     * so "João & Cia" becomes "Joao  Cia"; null passes through as null.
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
