/*
 * A Swing text document for money-style input: every edit is rebuilt from digits only and
 * redisplayed with pt-BR grouping, with the last casas digits taken as decimals. insertString and
 * remove both go through replace, which rebuilds the whole text.
 */
package plugins;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/* documento que guarda so os digitos digitados e os mostra como valor (pt-BR), os ultimos digitos sendo os centavos */
public class Class_Dinheiro_Document extends PlainDocument {

    /**
     * The number of trailing digits read as decimals. The public constructor uses 2; subclasses
     * pass their own count.
     */
    private final int casas;

    public Class_Dinheiro_Document() {
        this(2);
    }

    protected Class_Dinheiro_Document(int casas) {
        this.casas = casas;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        replace(offs, 0, str, a);
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        replace(offs, len, "", null);
    }

    @Override
    public void replace(int offs, int len, String str, AttributeSet a) throws BadLocationException {
        String texto = getText(0, getLength());
        // Splices the edit into the current text and keeps only digits. For example, typing 5 at
        // the end of 1.234,56 gives 1234565.
        String digitos = (texto.substring(0, offs) + (str == null ? "" : str) + texto.substring(offs + len)).replaceAll("[^0-9]", "");
        // The super calls bypass the overrides above, which would otherwise recurse. If no digits
        // remain, the field is left empty.
        super.remove(0, getLength());
        if (!digitos.isEmpty()) {
            NumberFormat formato = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
            formato.setMinimumFractionDigits(casas);
            formato.setMaximumFractionDigits(casas);
            // At scale 2, 1234565 becomes 12345.65 and is shown as 12.345,65. BigInteger keeps
            // long digit strings exact.
            super.insertString(0, formato.format(new BigDecimal(new BigInteger(digitos), casas)), a);
        }
    }
}
