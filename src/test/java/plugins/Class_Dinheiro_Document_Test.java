/*
 * Checks that Class_Dinheiro_Document keeps only digits and shows the last two as decimals with
 * comma and thousand dots, reformatting after every set, remove and insert.
 */
package plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class Class_Dinheiro_Document_Test {

    @Test
    void mostraSoOsDigitosComOsUltimosComoDecimais() throws Exception {
        JTextField campo = new JTextField(new Class_Dinheiro_Document(), "0", 10);
        assertEquals("0,00", campo.getText());
        campo.setText("R$ 1234a56");
        assertEquals("1.234,56", campo.getText());
        // Removing the last "6" leaves digits 12345, shown as "123,45"; inserting "9" at the front
        // gives 912345, shown as "9.123,45".
        campo.getDocument().remove(7, 1);
        assertEquals("123,45", campo.getText());
        campo.getDocument().insertString(0, "9", null);
        assertEquals("9.123,45", campo.getText());
        campo.setText("");
        // Empty text stays empty instead of showing "0,00".
        assertEquals("", campo.getText());
    }
}
