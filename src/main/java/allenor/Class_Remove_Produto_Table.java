/*
 * Removes the selected product row from the order table after a yes/no confirmation. It then
 * clears the product fields and recomputes the order total. If no row is selected, it shows a
 * message instead.
 */
package allenor;

import java.awt.HeadlessException;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class Class_Remove_Produto_Table {
    protected static void Remover() {
        try {
            // getSelectedRow returns -1 when nothing is selected.
            if (Interface_Visualizar_Pedido_Mobile.Table.getSelectedRow() > -1) {
                if (JOptionPane.showConfirmDialog(null, "Deseja remover este produto do pedido?",
                "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    try {
                        DefaultTableModel table=(DefaultTableModel)Interface_Visualizar_Pedido_Mobile.Table.getModel();
                        // The row is removed before Somar_Totais runs, so the new total no longer
                        // includes it.
                        table.removeRow(Interface_Visualizar_Pedido_Mobile.Table.getSelectedRow());
                        Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                        Class_Soma_Totais.Somar_Totais();
                    } catch (HeadlessException e) {
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(null, "Não é possível remover este registro, " +
                        "pois existem dados vinculados a ele.");}
                }
            }else {JOptionPane.showMessageDialog(null, "Selecione um registro!");}
        } catch (Exception e) {JOptionPane.showMessageDialog(null, e.toString());}
    }
}
