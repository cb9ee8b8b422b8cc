/*
 * Tests the download of mobile orders from the MySQL table ALLENOR into the ERP's Firebird tables,
 * driving the screen's download button the way a user would. Each test empties the Firebird tables
 * and the MySQL table, seeds MySQL rows, builds Interface_AlleNor, clicks and waits, then compares
 * query results as ";"-joined lines from Class_Teste.Consulta. The first test expects that only
 * this system's CNPJ is copied, grouped into orders with products and payment, that those MySQL
 * rows turn Confirmado, and that a second click adds nothing. The second test expects one bad
 * order to stop the whole batch.
 */
package allenor;

import static allenor.Class_Teste.Consulta;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_AlleNor;

class Class_Download_Mysql_Test {

    /**
     * Opens a new MySQL connection from the settings in Class_Variaveis_AlleNor; callers close it,
     * either with try-with-resources or by handing it to Consulta, which closes the connection it
     * receives.
     */
    private static Connection Mysql() throws SQLException {
        return DriverManager.getConnection(Class_Variaveis_AlleNor.Mysql_url, Class_Variaveis_AlleNor.Mysql_user, Class_Variaveis_AlleNor.Mysql_password);
    }

    /**
     * Polls every 50 ms, at most 600 times (about 30 seconds), until the button is enabled again;
     * if it already reads enabled at the first check the loop ends at once, and afterwards its
     * label must be back to "Baixar Pedidos".
     */
    private static void Baixar() throws InterruptedException {
        Interface_AlleNor.btn_baixar_pedidos.doClick();
        for (int i = 0; i < 600 && !Interface_AlleNor.btn_baixar_pedidos.isEnabled(); i++) {
            Thread.sleep(50);
        }
        assertEquals("Baixar Pedidos", Interface_AlleNor.btn_baixar_pedidos.getText());
    }

    @Test
    void baixaOsPedidosPendentesDoCnpjUmaVez() throws Exception {
        Interface_AlleNor.Configurar();
        Class_Teste.Limpar_Firebird();
        String cnpj = Class_Variaveis_AlleNor.CNPJ_SYS;
        // The five seeded rows share this column list: order 100 has two product lines, order 101
        // has two, and the fifth row belongs to another CNPJ so it must be left alone.
        String colunas = "insert into ALLENOR (cnpj,codigo_pedido,vendedor,data_pedido,hora_pedido,codigo_cliente,cond_pagamento,parcelamento,observacoes,"
                + "forma_pagamento,codigo_produto,inf_add,quantidade_produto,valor_produto,subtotal_produto,desconto_produto) values ";
        try (Connection conn = Mysql()) {
            conn.createStatement().execute("delete from ALLENOR");
            conn.createStatement().execute(colunas
                    + "('" + cnpj + "',100,7,'2026-12-10','09:30:00',1,'1. A vista','1x','entregar cedo','2. Dinheiro',10,'moído',2,10,20,0),"
                    + "('" + cnpj + "',100,7,'2026-12-10','09:30:00',1,'1. A vista','1x','entregar cedo','2. Dinheiro',11,'',1,5.5,5.5,0),"
                    + "('" + cnpj + "',101,8,'2026-12-11','14:00:00',2,'3. 30 dias','1x','','4. Boleto',10,'',3,2,6,0),"
                    + "('" + cnpj + "',101,8,'2026-12-11','14:00:00',2,'3. 30 dias','1x','','4. Boleto',12,'',1,4,3,1),"
                    + "('99.999.999/0001-99',200,7,'2026-12-11','15:00:00',1,'1. A vista','1x','','2. Dinheiro',10,'',1,10,10,0)");
        }
        // The screen is built only after seeding; its Table is checked later for two rows.
        new Interface_AlleNor();

        Baixar();
        // One line per order and payment; data and hora are joined into one timestamp, "4. Boleto"
        // is stored as 4, and the payment value is the sum of subtotals, e.g. 20 + 5.5 = 25.5 for
        // order 100 and 6 + 3 = 9.0 for order 101.
        List<String> pedidos = List.of("100;7;2026-12-10 09:30:00.0;1;1. A vista;Pendente;2;25.5", "101;8;2026-12-11 14:00:00.0;2;3. 30 dias;Pendente;4;9.0");
        String sql = "select PEDIDO_MOBILE_CODIGO,PEDIDO_MOBILE_VENDEDOR,PEDIDO_MOBILE_DATA,PEDIDO_MOBILE_CLIENTE,PEDIDO_MOBILE_COND_PAG,PEDIDO_MOBILE_STATUS,"
                + "PEDIDO_MOBILE_FORMA_PAG,PEDIDO_MOBILE_F_PAG_VALOR from ALLENOR inner join ALLENOR_FORMAS_PAG on ALLENOR.PEDIDO_MOBILE_ID = ALLENOR_FORMAS_PAG.PEDIDO_MOBILE_ID "
                + "order by PEDIDO_MOBILE_CODIGO";
        // Product 12 keeps subtotal 3 with discount 1 even though 1 × 4 is 4, so the subtotal is
        // expected to be copied as given, not recomputed.
        List<String> produtos = List.of("100;10;2.0;10.0;20.0;0.0;moído", "100;11;1.0;5.5;5.5;0.0;", "101;10;3.0;2.0;6.0;0.0;", "101;12;1.0;4.0;3.0;1.0;");
        String sql_produtos = "select PEDIDO_MOBILE_CODIGO,PEDIDO_MOBILE_PRODUTO,PEDIDO_MOBILE_PROD_QNT,PEDIDO_MOBILE_PROD_VAL,PEDIDO_MOBILE_PROD_SUBTOTAL,"
                + "PEDIDO_MOBILE_PROD_DESC,PEDIDO_MOBILE_INF_ADD from ALLENOR inner join ALLENOR_PRODUTOS on ALLENOR.PEDIDO_MOBILE_ID = ALLENOR_PRODUTOS.PEDIDO_MOBILE_ID "
                + "order by PEDIDO_MOBILE_CODIGO,PEDIDO_MOBILE_PRODUTO";
        // The four rows of this CNPJ become Confirmado while the other CNPJ's single row stays
        // Pendente.
        List<String> mobile = List.of(cnpj + ";Confirmado;4", "99.999.999/0001-99;Pendente;1");
        String sql_mobile = "select cnpj,status,count(*) from ALLENOR group by cnpj,status order by cnpj";
        assertEquals(pedidos, Consulta(banco_de_dados.Class_Conexao.GetConnection(), sql));
        assertEquals(produtos, Consulta(banco_de_dados.Class_Conexao.GetConnection(), sql_produtos));
        assertEquals(mobile, Consulta(Mysql(), sql_mobile));
        assertEquals(2, Interface_AlleNor.Table.getRowCount());

        // The second click must leave both Firebird results unchanged, so orders already confirmed
        // in MySQL are not downloaded twice.
        Baixar();
        assertEquals(pedidos, Consulta(banco_de_dados.Class_Conexao.GetConnection(), sql));
        assertEquals(produtos, Consulta(banco_de_dados.Class_Conexao.GetConnection(), sql_produtos));
        assertEquals(mobile, Consulta(Mysql(), sql_mobile));
    }

    @Test
    void umPedidoComErroNaoDeixaOutroMeioBaixado() throws Exception {
        Interface_AlleNor.Configurar();
        Class_Teste.Limpar_Firebird();
        String cnpj = Class_Variaveis_AlleNor.CNPJ_SYS;
        try (Connection conn = Mysql()) {
            conn.createStatement().execute("delete from ALLENOR");
            // Order 101 has a null hora_pedido while order 100 is complete.
            conn.createStatement().execute("insert into ALLENOR (cnpj,codigo_pedido,vendedor,data_pedido,hora_pedido,codigo_cliente,forma_pagamento,codigo_produto,"
                    + "quantidade_produto,valor_produto,subtotal_produto) values ('" + cnpj + "',100,7,'2026-12-10','09:30:00',1,'2.0',10,2,10,20),"
                    + "('" + cnpj + "',101,8,'2026-12-11',null,2,'4.0',10,3,2,6)");
        }
        new Interface_AlleNor();

        Baixar();
        // Option 0 answers the error dialog; its text must name a ParseException.
        assertTrue(Class_Teste.Responder(0).contains("ParseException"));
        // Neither order reaches Firebird, not even the valid order 100, and both MySQL rows stay
        // Pendente.
        assertEquals(List.of(), Consulta(banco_de_dados.Class_Conexao.GetConnection(), "select PEDIDO_MOBILE_CODIGO from ALLENOR"));
        assertEquals(List.of("Pendente;2"), Consulta(Mysql(), "select status,count(*) from ALLENOR group by status"));
    }
}
