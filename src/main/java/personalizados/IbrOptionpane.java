package personalizados;

import java.awt.Component;

import javax.swing.JOptionPane;

/* caixa de mensagens do ERP */
public class IbrOptionpane {
    public static void Show(Component pai, String mensagem) {
        JOptionPane.showMessageDialog(pai, mensagem);
    }
}
