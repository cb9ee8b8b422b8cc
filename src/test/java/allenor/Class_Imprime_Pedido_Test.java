/*
 * Tests printing an order with JasperReports: seeds a price table of 10, a client on it, two
 * products and a two-item order, then calls Class_Imprime_Pedido.Jasper(60). It checks that the
 * number of open Firebird connections is unchanged, finds the shown JasperViewer window, reads its
 * JasperPrint by reflection, closes the window, and checks the text of the single page.
 */
package allenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.Test;

class Class_Imprime_Pedido_Test {

    @Test
    void imprimeOPedidoComOAcrescimoDaTabelaDoCliente() throws Exception {
        Interface_AlleNor.Configurar();
        Class_Teste.Limpar_Firebird();
        Class_Teste.Firebird("insert into TABELA_PRECOS values (1, 'A', 10)",
                "insert into CLIENTES (CLIENTE_ID,CLIENTE_NOME,CLIENTE_TABELA_PRECO) values (1, 'José da Silva', 1)",
                "insert into PRODUTOS (PRODUTO_ID,PRODUTO_DESCRICAO) values (10, 'Café 500g')",
                "insert into PRODUTOS (PRODUTO_ID,PRODUTO_DESCRICAO) values (11, 'Açúcar 1kg')",
                "insert into ALLENOR (PEDIDO_MOBILE_ID,PEDIDO_MOBILE_CODIGO,PEDIDO_MOBILE_VENDEDOR,PEDIDO_MOBILE_DATA,PEDIDO_MOBILE_CLIENTE,PEDIDO_MOBILE_COND_PAG) "
                        + "values (60, 100, 7, '2026-12-10 09:30:00', 1, '1. A vista')",
                "insert into ALLENOR_PRODUTOS values (60, 10, 2, 10, 20, 0, null)",
                "insert into ALLENOR_PRODUTOS values (60, 11, 1, 5.5, 5.5, 0, null)");

        // Counts user attachments in Firebird's MON$ATTACHMENTS, excluding system ones with flag
        // 0; Consulta closes its own connection, so equal counts before and after mean Jasper
        // closed what it opened.
        String conexoes = "select count(*) from MON$ATTACHMENTS where MON$SYSTEM_FLAG = 0";
        List<String> antes = Class_Teste.Consulta(banco_de_dados.Class_Conexao.GetConnection(), conexoes);

        Class_Imprime_Pedido.Jasper(60);

        assertEquals(antes, Class_Teste.Consulta(banco_de_dados.Class_Conexao.GetConnection(), conexoes));

        JasperViewer visualizador = null;
        // If several viewers are showing, the last one listed is used.
        for (Window janela : Window.getWindows()) {
            if (janela instanceof JasperViewer && janela.isShowing()) {
                visualizador = (JasperViewer) janela;
            }
        }
        // The JasperPrint sits in private fields of the viewer classes, so reflection reads viewer
        // and then viewerContext.
        Field viewer = JasperViewer.class.getDeclaredField("viewer");
        Field contexto = JRViewer.class.getDeclaredField("viewerContext");
        viewer.setAccessible(true);
        contexto.setAccessible(true);
        JasperPrint impressao = ((JRViewerController) contexto.get(viewer.get(visualizador))).getJasperPrint();
        visualizador.dispose();

        assertEquals(1, impressao.getPages().size());
        StringBuilder texto = new StringBuilder();
        // Texts are joined with '|' in element order, so the assertions can match a sequence of
        // cells.
        for (JRPrintElement elemento : impressao.getPages().get(0).getElements()) {
            if (elemento instanceof JRPrintText) {
                texto.append(((JRPrintText) elemento).getFullText()).append('|');
            }
        }
        assertTrue(texto.toString().contains("|10|Café 500g|2,00|10,00|0,00|20,00|11|Açúcar 1kg|1,00|5,50|0,00|5,50|"), texto.toString());
        assertTrue(texto.toString().contains("Cliente: José da Silva|"), texto.toString());
        // The total is 20,00 + 5,50 = 25,50 plus 10% from table A, 2,55, giving 28,05.
        assertTrue(texto.toString().endsWith("|28,05|"), texto.toString());
    }
}
