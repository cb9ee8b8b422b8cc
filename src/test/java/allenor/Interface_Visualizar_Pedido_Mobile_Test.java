package allenor;

import static allenor.Class_Teste.Responder;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_AlleNor;

class Interface_Visualizar_Pedido_Mobile_Test {

    @BeforeEach
    void Abrir_Pedido() throws Exception {
        Interface_AlleNor.Configurar();
        Class_Teste.Limpar_Firebird();
        Class_Teste.Firebird("insert into PRODUTOS (PRODUTO_ID,PRODUTO_DESCRICAO) values (10, 'Café 500g')",
                "insert into PRODUTOS (PRODUTO_ID,PRODUTO_DESCRICAO) values (11, 'Açúcar 1kg')",
                "insert into ALLENOR (PEDIDO_MOBILE_ID,PEDIDO_MOBILE_CODIGO) values (50, 100)",
                "insert into ALLENOR_PRODUTOS values (50, 10, 2, 10, 20, 0, 'moído')",
                "insert into ALLENOR_PRODUTOS values (50, 11, 1, 5.5, 5.5, 0, null)");
        // The window loads the order whose ID is in this field, so it must be set before
        // construction.
        Class_Variaveis_AlleNor.PEDIDO_MOBILE_ID = 50;
        new Interface_Visualizar_Pedido_Mobile();
    }

    private static List<String> Linhas() {
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < Interface_Visualizar_Pedido_Mobile.Table.getRowCount(); i++) {
            StringBuilder linha = new StringBuilder();
            for (int j = 0; j < Interface_Visualizar_Pedido_Mobile.Table.getColumnCount(); j++) {
                linha.append(Interface_Visualizar_Pedido_Mobile.Table.getValueAt(i, j)).append('|');
            }
            linhas.add(linha.toString());
        }
        return linhas;
    }

    @Test
    void editaOsProdutosDoPedido() throws Exception {
        // A null INF_ADD shows as an empty cell.
        assertEquals(List.of("10|Café 500g|2,00|R$ 10,00|R$ 0,00|R$ 20,00|moído|", "11|Açúcar 1kg|1,00|R$ 5,50|R$ 0,00|R$ 5,50||"), Linhas());
        assertEquals("25,50", Interface_Visualizar_Pedido_Mobile.txt_total.getText());

        Interface_Visualizar_Pedido_Mobile.txt_produto_id.setText("12");
        Interface_Visualizar_Pedido_Mobile.txt_produto_descricao.setText("Feijão");
        // These fields read digits with two implied decimals: 300 → 3,00, 450 → 4,50, 50 → 0,50.
        // Subtotal is 3 × 4.50 − 0.50 = 13.00, and the total becomes 25.50 + 13.00 = 38.50.
        Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.setText("300");
        Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.setText("450");
        Interface_Visualizar_Pedido_Mobile.txt_produto_desconto.setText("50");
        Interface_Visualizar_Pedido_Mobile.btn_add.doClick();
        assertEquals("12|Feijão|3,00|R$ 4,50|R$ 0,50|R$ 13,00||", Linhas().get(2));
        assertEquals("38,50", Interface_Visualizar_Pedido_Mobile.txt_total.getText());
        assertEquals("", Interface_Visualizar_Pedido_Mobile.txt_produto_descricao.getText());

        Interface_Visualizar_Pedido_Mobile.Table.setRowSelectionInterval(0, 0);
        // Copies the selected row into the form fields.
        Class_Pega_Informacoes_Linha.Pega_Informacoes();
        assertEquals("2,00", Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.getText());
        assertEquals("10,00", Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.getText());
        // 15,00 × 10,00 = 150,00, so the total becomes 150 + 5.5 + 13 = 168.50.
        Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.setText("1500");
        Class_Atualiza_Produto_Table.Atualizar();
        assertEquals("10|Café 500g|15,00|R$ 10,00|R$ 0,00|R$ 150,00|moído|", Linhas().get(0));
        assertEquals("168,50", Interface_Visualizar_Pedido_Mobile.txt_total.getText());

        Interface_Visualizar_Pedido_Mobile.Table.setRowSelectionInterval(1, 1);
        // Remover waits on a yes/no prompt, so it runs off this thread. Removing row 1 (5,50)
        // leaves 163,00.
        CompletableFuture<Void> remocao = CompletableFuture.runAsync(Class_Remove_Produto_Table::Remover);
        assertEquals("Deseja remover este produto do pedido?", Responder(JOptionPane.YES_OPTION));
        remocao.get();
        assertEquals(List.of("10|Café 500g|15,00|R$ 10,00|R$ 0,00|R$ 150,00|moído|", "12|Feijão|3,00|R$ 4,50|R$ 0,50|R$ 13,00||"), Linhas());
        assertEquals("163,00", Interface_Visualizar_Pedido_Mobile.txt_total.getText());
    }

    @Test
    void recusaProdutoSemDescricao() throws Exception {
        // Only a price is filled in. With an empty description the item is refused and the table
        // keeps its 2 rows.
        Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.setText("450");
        CompletableFuture<Void> inclusao = CompletableFuture.runAsync(() -> Class_Adiciona_Produto_Table.Adicionar(false));
        assertEquals("Informe uma descrição para o produto!", Responder(JOptionPane.OK_OPTION));
        inclusao.get();
        assertEquals(2, Interface_Visualizar_Pedido_Mobile.Table.getRowCount());
    }
}
