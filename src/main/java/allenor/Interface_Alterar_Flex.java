/*
 * Small window for entering a seller and a flex value. Its send button calls
 * Class_Gera_XML_Valor_Flex.GeraXML and shows a success or failure dialog from the boolean it
 * returns.
 */
package allenor;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import plugins.Class_Dinheiro_Document;

public class Interface_Alterar_Flex extends JFrame {

    /**
     * Public and static, so other classes can read them without a reference to the window. Each
     * new window replaces them.
     */
    public static JTextField txt_flex_id_vendedor;
    public static JTextField txt_flex_val;

    public Interface_Alterar_Flex() {
        super("Alterar Flex");
        txt_flex_id_vendedor = new JTextField(10);
        txt_flex_val = new JTextField(10);
        txt_flex_val.setDocument(new Class_Dinheiro_Document());
        // The money document keeps only digits with two decimals, so "0" becomes unscaled 0 at
        // scale 2 and displays as 0,00.
        txt_flex_val.setText("0");
        JButton btn_enviar = new JButton("Enviar");
        btn_enviar.addActionListener(e -> JOptionPane.showMessageDialog(null,
                Class_Gera_XML_Valor_Flex.GeraXML() ? "Valor flex enviado!" : "O valor flex não foi enviado!"));
        setLayout(new GridLayout(3, 2, 5, 5));
        add(new JLabel("Vendedor:"));
        add(txt_flex_id_vendedor);
        add(new JLabel("Valor Flex:"));
        add(txt_flex_val);
        add(new JLabel());
        add(btn_enviar);
        pack();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);
    }
}
