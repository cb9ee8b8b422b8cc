/*
 * Adds up column 5 of the order table and writes the total, as digits only, into txt_total.
 */
package allenor;

import plugins.Class_Dinheiro_Document;

public class Class_Soma_Totais {
    protected static void Somar_Totais() {
        Double valor_produtos=0.00;
        for (int i=0; i < Interface_Visualizar_Pedido_Mobile.Table.getRowCount(); i++) {
            // Each cell is parsed as pt-BR currency: "R$ 1.234,56" loses "R$ " and the dots, then
            // the comma becomes a dot, giving 1234.56.
            valor_produtos=valor_produtos+Double.parseDouble(String.valueOf(Interface_Visualizar_Pedido_Mobile.Table.getValueAt(i, 5)).replace("R$ ","").replace(".","").replace(",","."));
        }
        Interface_Visualizar_Pedido_Mobile.txt_total.setDocument(new Class_Dinheiro_Document());
        // A total of 1234.5 formats as "1234,50" or "1234.50", depending on the locale, and
        // becomes "123450" for the money document.
        Interface_Visualizar_Pedido_Mobile.txt_total.setText(String.format("%.02f",valor_produtos).replaceAll("[^0-9]",""));
    }
}
