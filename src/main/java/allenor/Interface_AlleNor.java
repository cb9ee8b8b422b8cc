/*
 * Main window of the mobile order tool. main first loads AlleNor.properties into the static fields
 * of Class_Variaveis_AlleNor, then builds the frame on the Swing event thread. The frame lists
 * orders in a read-only table filtered by the search box, and its buttons hand work to other
 * classes. The selected order reaches the viewer and the printer only through the shared static
 * Class_Variaveis_AlleNor.PEDIDO_MOBILE_ID, which Pedido_Selecionado sets just before either is
 * opened.
 */
package allenor;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_AlleNor;

public class Interface_AlleNor extends JFrame {

    /**
     * Static so code outside the frame can reach it. Its click handler disables it before starting
     * Class_Download_Mysql.Thread, and this class does not enable it again.
     */
    public static JButton btn_baixar_pedidos;
    /**
     * Static and replaced by each new frame, so every static method here works on the table of the
     * most recently built window.
     */
    public static JTable Table;
    private static JTextField txt_pesquisa;

    public Interface_AlleNor() {
        super("AlleNor - Pedidos Mobile");
        // Column 0 holds an Integer ID, which Pedido_Selecionado casts back.
        Table = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Vendedor", "Data", "Cliente", "Status"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        txt_pesquisa = new JTextField(15);
        // Pressing Enter in the box reruns the query with the typed text.
        txt_pesquisa.addActionListener(e -> AlleNor(txt_pesquisa.getText()));
        btn_baixar_pedidos = new JButton("Baixar Pedidos");
        btn_baixar_pedidos.addActionListener(e -> {
            btn_baixar_pedidos.setEnabled(false);
            Class_Download_Mysql.Thread();
        });
        JButton btn_enviar_dados = new JButton("Enviar Dados");
        btn_enviar_dados.addActionListener(e -> Enviar_Dados());
        JButton btn_alterar_flex = new JButton("Alterar Flex");
        btn_alterar_flex.addActionListener(e -> new Interface_Alterar_Flex().setVisible(true));
        JButton btn_visualizar = new JButton("Visualizar");
        btn_visualizar.addActionListener(e -> {
            if (Pedido_Selecionado()) {
                new Interface_Visualizar_Pedido_Mobile().setVisible(true);
            }
        });
        JButton btn_imprimir = new JButton("Imprimir");
        btn_imprimir.addActionListener(e -> {
            if (Pedido_Selecionado()) {
                Class_Imprime_Pedido.Jasper(Class_Variaveis_AlleNor.PEDIDO_MOBILE_ID);
            }
        });

        JPanel botoes = new JPanel();
        botoes.add(new JLabel("Pesquisar:"));
        botoes.add(txt_pesquisa);
        botoes.add(btn_baixar_pedidos);
        botoes.add(btn_visualizar);
        botoes.add(btn_imprimir);
        botoes.add(btn_enviar_dados);
        botoes.add(btn_alterar_flex);
        add(botoes, BorderLayout.NORTH);
        add(new JScrollPane(Table), BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1000, 500);
        setLocationRelativeTo(null);
        // Runs with empty text, which containing matches in every row, so the window opens listing
        // all orders.
        AlleNor("");
    }

    private static boolean Pedido_Selecionado() {
        if (Table.getSelectedRow() > -1) {
            // Publishes the ID through the shared static so that the viewer frame and the Jasper
            // call both read the same order.
            Class_Variaveis_AlleNor.PEDIDO_MOBILE_ID = (Integer) Table.getValueAt(Table.getSelectedRow(), 0);
            return true;
        }
        JOptionPane.showMessageDialog(null, "Selecione um pedido!");
        return false;
    }

    public static void AlleNor(String pesquisa) {
        DefaultTableModel table = (DefaultTableModel) Table.getModel();
        // Clears old rows first so that a new search replaces the list instead of appending to it.
        table.setRowCount(0);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // The left join keeps orders whose client is missing. coalesce turns a null name into an
        // empty string so the concatenated text is not null and the order can still match on its
        // code. For example, searching 12 finds code 123.
        String sql = "select PEDIDO_MOBILE_ID,PEDIDO_MOBILE_CODIGO,PEDIDO_MOBILE_VENDEDOR,PEDIDO_MOBILE_DATA,CLIENTE_NOME,PEDIDO_MOBILE_STATUS "
                + "from ALLENOR left join CLIENTES on ALLENOR.PEDIDO_MOBILE_CLIENTE = CLIENTES.CLIENTE_ID "
                + "where PEDIDO_MOBILE_CODIGO || ' ' || coalesce(CLIENTE_NOME, '') containing ? order by PEDIDO_MOBILE_ID desc";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setString(1, pesquisa);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    table.addRow(new Object[]{rs.getInt(1), rs.getInt(2), rs.getInt(3), df.format(rs.getTimestamp(4)), rs.getString(5), rs.getString(6)});
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Every generator runs, in the order written, whatever the earlier ones returned. Each one
     * that returns true adds one line naming its data set.
     */
    static void Enviar_Dados() {
        String enviados = (Class_Gera_XML_Produtos.GeraXML() ? "Produtos\n" : "")
                + (Class_Gera_XML_Clientes.GeraXML() ? "Clientes\n" : "")
                + (Class_Gera_XML_Cidades.GeraXML() ? "Cidades\n" : "")
                + (Class_Gera_XML_Condicoes_Pagamento.GeraXML() ? "Condições de Pagamento\n" : "")
                + (Class_Gera_XML_Formas_Pagamento.GeraXML() ? "Formas de Pagamento\n" : "")
                + (Class_Gera_XML_Configuracoes.GeraXML() ? "Configurações\n" : "")
                + (Class_Gera_XML_Financeiro.GeraXML() ? "Financeiro\n" : "");
        // An empty string means all seven generators returned false.
        JOptionPane.showMessageDialog(null, enviados.isEmpty() ? "Nenhum dado foi enviado!" : "Dados enviados:\n" + enviados);
    }

    /* le AlleNor.properties para Class_Variaveis_AlleNor e usa o formato brasileiro (R$ 1.234,56) */
    public static void Configurar() throws IOException {
        Properties config = new Properties();
        // The file is read from the working directory. If it is missing, the IOException leaves
        // Configurar, and main shows it and returns without opening a window.
        try (FileReader arquivo = new FileReader("AlleNor.properties")) {
            config.load(arquivo);
        }
        Class_Variaveis_AlleNor.FB_HOST = config.getProperty("FB_HOST");
        // A missing or non-numeric FB_PORTA or FTP_PORT makes Integer.valueOf throw
        // NumberFormatException, which is not an IOException.
        Class_Variaveis_AlleNor.FB_PORTA = Integer.valueOf(config.getProperty("FB_PORTA"));
        Class_Variaveis_AlleNor.FB_LOCAL = config.getProperty("FB_LOCAL");
        Class_Variaveis_AlleNor.FB_RELATORIOS = config.getProperty("FB_RELATORIOS");
        // Only Mysql_url keeps its earlier value when its key is absent; the other absent keys
        // become null.
        Class_Variaveis_AlleNor.Mysql_url = config.getProperty("Mysql_url", Class_Variaveis_AlleNor.Mysql_url);
        Class_Variaveis_AlleNor.Mysql_user = config.getProperty("Mysql_user");
        Class_Variaveis_AlleNor.Mysql_password = config.getProperty("Mysql_password");
        Class_Variaveis_AlleNor.Mysql_driver = config.getProperty("Mysql_driver");
        Class_Variaveis_AlleNor.CNPJ_SYS = config.getProperty("CNPJ_SYS");
        Class_Variaveis_AlleNor.FTP_SERVER = config.getProperty("FTP_SERVER");
        Class_Variaveis_AlleNor.FTP_PORT = Integer.valueOf(config.getProperty("FTP_PORT"));
        Class_Variaveis_AlleNor.FTP_USER = config.getProperty("FTP_USER");
        Class_Variaveis_AlleNor.FTP_PASS = config.getProperty("FTP_PASS");
        // Done last, so later default-locale formatting, such as the order viewer's currency and
        // quantity columns, uses pt-BR.
        Locale.setDefault(new Locale("pt", "BR"));
    }

    public static void main(String[] args) {
        try {
            Configurar();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return;
        }
        // The frame is created on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(() -> new Interface_AlleNor().setVisible(true));
    }
}
