/*
 * Adds one product line to the order table from the product input fields of
 * Interface_Visualizar_Pedido_Mobile. It checks the description, then the quantity, then the unit
 * price, and shows a dialog at the first check that fails. On success it appends a row with the
 * money columns formatted as currency. It then clears the input fields and recomputes the totals.
 */
package allenor;

import java.awt.HeadlessException;
import java.text.NumberFormat;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class Class_Adiciona_Produto_Table {
    
    protected static void Adicionar(boolean transferencia){
        
        try {

            if(!Interface_Visualizar_Pedido_Mobile.txt_produto_descricao.getText().trim().isEmpty()){
                // Numbers are typed with a dot as the thousands separator and a comma as the
                // decimal mark. Dots are removed first and the comma then becomes a dot, so
                // "1.234,56" is read as 1234.56.
                if(Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.getText().replace(".", "").replace(",", ".")) > 0){
                    if(Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.getText().replace(".", "").replace(",", ".")) > 0){
                        DefaultTableModel table = (DefaultTableModel)Interface_Visualizar_Pedido_Mobile.Table.getModel();
                        NumberFormat formatter = NumberFormat.getCurrencyInstance();

                        // The discount is taken off once from the whole line, not per unit. For
                        // example, price "10,00", quantity "3" and discount "5,00" give 10 × 3 − 5
                        // = 25.
                        Double subtotal = Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.getText().replace(".", "").replace(",", ".")) * Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.getText().replace(".", "").replace(",", ".")) - Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_desconto.getText().replace(".", "").replace(",", "."));

                        // Columns 0 to 6 are id, description, quantity, price, discount, subtotal
                        // and extra info. The quantity is stored as the typed text, and the money
                        // values as currency strings.
                        table.addRow(new Object[]{
                            Interface_Visualizar_Pedido_Mobile.txt_produto_id.getText(),
                            Interface_Visualizar_Pedido_Mobile.txt_produto_descricao.getText(),
                            Interface_Visualizar_Pedido_Mobile.txt_produto_quantidade.getText(),
                            formatter.format(Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_val_venda.getText().replace(".", "").replace(",", "."))),
                            formatter.format(Double.parseDouble(Interface_Visualizar_Pedido_Mobile.txt_produto_desconto.getText().replace(".", "").replace(",", "."))),
                            formatter.format(subtotal),
                            Interface_Visualizar_Pedido_Mobile.txt_produto_inf_add.getText()
                        });            
                        // Clearing must come after the row is built, because every value is read
                        // from these fields.
                        Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                        Class_Soma_Totais.Somar_Totais();
                    }else{
                        JOptionPane.showMessageDialog(null, "O valor deve ser maior que 0.00!");
                    }
                }else{
                    JOptionPane.showMessageDialog(null, "A quantidade deve ser maior que 0.00!");
                }
            }else{
                JOptionPane.showMessageDialog(null, "Informe uma descrição para o produto!");
            }
        
        } catch (NumberFormatException | HeadlessException e) {
            // A field that cannot be parsed, such as an empty discount field, ends up here, and no
            // row is added.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
    }
    
}
