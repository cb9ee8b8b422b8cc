/*
 * Overwrites the selected row of the order table with the product input fields. It uses the same
 * column layout and the same parsing of numbers as the add method. The checks run in the same
 * order as when adding, and each one returns early with a dialog. The method then clears the
 * selection and the input fields and recomputes the totals. If no row is selected, it only shows a
 * message.
 */
package allenor;

import java.text.NumberFormat;

import javax.swing.JOptionPane;

public class Class_Atualiza_Produto_Table {
 
    protected static void Atualizar(){
        
        // A selected row index of -1 means no row is selected.
        if(Interface_Visualizar_Pedido_Mobile.Table.getSelectedRow() > -1){
            
            try {
                
                // Each failed check returns before any cell is written, so the row is never left
                // half updated.
                if(Interface_Visualizar_Pedido_Mobile.txt_produto_descricao.getText().trim().isEmpty()){ JOptionPane.showMessageDialog(null, "Informe uma descrição para o produto!"); return; }
                if(Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.getText().replace(".", "").replace(",", ".")) <= 0){ JOptionPane.showMessageDialog(null, "A quantidade deve ser maior que 0.00!"); return; }
                if(Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.getText().replace(".", "").replace(",", ".")) <= 0){ JOptionPane.showMessageDialog(null, "O valor deve ser maior que 0.00!"); return; }
                NumberFormat formatter = NumberFormat.getCurrencyInstance();
                // The row index is read before any cell changes, and that index is written in
                // every setValueAt call below.
                int row = Interface_Visualizar_Pedido_Mobile.Table.getSelectedRow();
                // Same formula as when adding: price × quantity − discount. For example, "2,50" ×
                // "4" − "1,00" = 9.
                Double subtotal = Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.getText().replace(".", "").replace(",", ".")) * Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.getText().replace(".", "").replace(",", ".")) - Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_desconto.getText().replace(".", "").replace(",", "."));
                
                // The id, description and extra info are trimmed here, but the quantity text is
                // stored exactly as typed.
                Interface_Visualizar_Pedido_Mobile.Table.setValueAt(Interface_Visualizar_Pedido_Mobile.txt_produto_id.getText().trim(), row, 0);
                Interface_Visualizar_Pedido_Mobile.Table.setValueAt(Interface_Visualizar_Pedido_Mobile.txt_produto_descricao.getText().trim(), row, 1);
                Interface_Visualizar_Pedido_Mobile.Table.setValueAt(Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.getText(), row, 2);
                Interface_Visualizar_Pedido_Mobile.Table.setValueAt(formatter.format(Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.getText().replace(".", "").replace(",", "."))), row, 3);
                Interface_Visualizar_Pedido_Mobile.Table.setValueAt(formatter.format(Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_desconto.getText().replace(".", "").replace(",", "."))), row, 4);
                Interface_Visualizar_Pedido_Mobile.Table.setValueAt(formatter.format(subtotal), row, 5);
                Interface_Visualizar_Pedido_Mobile.Table.setValueAt(Interface_Visualizar_Pedido_Mobile.txt_produto_inf_add.getText().trim(), row, 6);
                // Clearing the selection means the next update needs a new row to be selected.
                Interface_Visualizar_Pedido_Mobile.Table.clearSelection();
                
                Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                // Totals are recomputed after the row changes, so they include the new values.
                Class_Soma_Totais.Somar_Totais();
                
            } catch (Exception e) {
                // Catches any exception, including a failure to parse a number, and shows its
                // text.
                JOptionPane.showMessageDialog(null, e.toString());
            }
                            
        }else{
            JOptionPane.showMessageDialog(null, "Selecione um registro!");
        }
    }
    
}
