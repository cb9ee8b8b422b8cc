/*
 * Copies the selected row of the order table into the product edit fields. It reads column 0 as
 * id, 1 as description, 2 as quantity, 3 as price, 4 as discount and 6 as extra information, and
 * skips column 5. The fields are cleared first with Limpar_Campos_Produto, and the add button is
 * then disabled.
 */
package allenor;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

public class Class_Pega_Informacoes_Linha {
    protected static void Pega_Informacoes() {
        int row=Interface_Visualizar_Pedido_Mobile.Table.getSelectedRow();
        try {
            // The clear runs first, so it resets the field documents and re-enables add before the
            // row values are loaded.
            Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
            Interface_Visualizar_Pedido_Mobile.txt_produto_id.setText(String.valueOf(Interface_Visualizar_Pedido_Mobile.Table.getValueAt(row, 0)));
            Interface_Visualizar_Pedido_Mobile.txt_produto_descricao.setText(String.valueOf(Interface_Visualizar_Pedido_Mobile.Table.getValueAt(row, 1)));
            Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
            // Every character that is not a digit is stripped before the text goes into the
            // quantity document; for example, "2,00" becomes "200".
            Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.setText((String.valueOf(Interface_Visualizar_Pedido_Mobile.Table.getValueAt(row, 2))).replaceAll("[^0-9]",""));
            Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
            // Price and discount are also reduced to digits, so "R$ 12,50" becomes "1250" for the
            // money document.
            Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.setText((String.valueOf(Interface_Visualizar_Pedido_Mobile.Table.getValueAt(row, 3))).replaceAll("[^0-9]",""));
            Interface_Visualizar_Pedido_Mobile.txt_produto_desconto.setDocument(new Class_Dinheiro_Document());
            Interface_Visualizar_Pedido_Mobile.txt_produto_desconto.setText((String.valueOf(Interface_Visualizar_Pedido_Mobile.Table.getValueAt(row, 4))).replaceAll("[^0-9]",""));
            Interface_Visualizar_Pedido_Mobile.txt_produto_inf_add.setText(String.valueOf(Interface_Visualizar_Pedido_Mobile.Table.getValueAt(row, 6)));
            // Add stays disabled until Limpar_Campos_Produto runs again, for example through a
            // removal.
            Interface_Visualizar_Pedido_Mobile.btn_add.setEnabled(false);
            // The row that is already selected is selected again with its focus on column 0.
            Interface_Visualizar_Pedido_Mobile.Table.changeSelection(Interface_Visualizar_Pedido_Mobile.Table.getSelectedRow(),0,false,false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.toString());
        }
    }
}
