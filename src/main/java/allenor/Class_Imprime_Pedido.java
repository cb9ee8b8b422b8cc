/*
 * Opens a preview of a mobile order using a compiled JasperReports file found under
 * Class_Variaveis_AlleNor.FB_RELATORIOS. First it reads the price-table type and percentage of the
 * order's client. Type "A" fills the surcharge percentage, type "D" fills the discount percentage,
 * and both stay 0 otherwise. These percentages, the absolute path of Logo/Logo.png, the order id
 * and a second open connection are passed as report parameters. SQL and report errors are shown in
 * a dialog.
 */
package allenor;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import variaveis.Class_Variaveis_AlleNor;

public class Class_Imprime_Pedido {
    //======================IMPRIME COM PARAMETROS PELOS ARQUIVOS .JASPER==========================
    protected static void Jasper(Integer pedido_id) {
        try {
            double perc_desconto=0.00;
            double perc_acrescimo=0.00;
            try (Connection conn=Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement(
                "select TABELA_PRECO_TIPO, TABELA_PRECO_PERC from CLIENTES inner join TABELA_PRECOS on CLIENTES.CLIENTE_TABELA_PRECO = TABELA_PRECOS.TABELA_PRECO_ID inner join ALLENOR on ALLENOR.PEDIDO_MOBILE_CLIENTE = CLIENTES.CLIENTE_ID where PEDIDO_MOBILE_ID='"+pedido_id+"'");
                ResultSet rs = Pstmt.executeQuery()){
                // Only the first matching row is used; if no row is found, both percentages stay
                // 0.00.
                if(rs.next()){
                    if(rs.getString(1).equals("A")){ perc_acrescimo=rs.getDouble(2);
                    }else if(rs.getString(1).equals("D")){ perc_desconto=rs.getDouble(2); }}
            }
            // Two connections are opened: conn2 fills the main report, and conn1 is handed to the
            // report as the CONNECTION_PROD parameter. Both close when the block ends, after
            // fillReport has finished.
            try (Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection()) {
                File logoFile = new File("Logo/Logo.png");
                Map map = new HashMap();
                // The logo path is resolved against the working directory, so the image is only
                // found when the program starts from the folder that holds Logo.
                map.put("Logo", logoFile.getAbsolutePath());
                map.put("PEDIDO_MOBILE_ID",pedido_id);
                map.put("CONNECTION_PROD",conn1);
                map.put("ACRESCIMO",perc_acrescimo);
                map.put("DESCONTO",perc_desconto);
                String arquivoJasper = Class_Variaveis_AlleNor.FB_RELATORIOS+"/Pedidos Mobile/Imprime_Pedido_Mobile.jasper";
                JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn2);
                // With false as the second argument, closing the viewer window does not end the
                // application.
                JasperViewer jrviewer = new JasperViewer(rel,false);
                jrviewer.setVisible(true);
                jrviewer.toFront();
            }
        }catch (SQLException | JRException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
