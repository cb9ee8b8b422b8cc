/*
 * Resets the product entry fields of Interface_Visualizar_Pedido_Mobile to a blank line with
 * quantity 1, price 0 and discount 0. It enables the add button again and moves focus to the
 * description field.
 */
package allenor;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;

public class Class_Limpar_Campos_Produto {
    protected static void Limpar_Campos_Produto() {
        Interface_Visualizar_Pedido_Mobile.txt_produto_id.setText("");
        Interface_Visualizar_Pedido_Mobile.txt_produto_descricao.setText("");
        // A new document is installed before each numeric setText, so the text typed earlier does
        // not carry over into the new value.
        Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // The quantity 1 is formatted with CASAS_DECIMAIS_QNT decimals and reduced to digits; with
        // 2 decimals, "%.02f" gives "1.00" or "1,00", which becomes "100".
        Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",1.00).replaceAll("[^0-9]",""));
        Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.setText("0");
        Interface_Visualizar_Pedido_Mobile.txt_produto_desconto.setDocument(new Class_Dinheiro_Document());
        Interface_Visualizar_Pedido_Mobile.txt_produto_desconto.setText("0");
        Interface_Visualizar_Pedido_Mobile.txt_produto_inf_add.setText("");
        Interface_Visualizar_Pedido_Mobile.btn_add.setEnabled(true);
        Interface_Visualizar_Pedido_Mobile.txt_produto_descricao.grabFocus();
    }
}
