/*
 * Shows the items of the order whose ID is in Class_Variaveis_AlleNor.PEDIDO_MOBILE_ID, so that
 * field must be set before construction. The constructor builds the read-only item table and the
 * edit fields, loads the rows, then calls the field-clearing and total helpers. Row clicks and the
 * add, update and remove buttons delegate to helper classes, which reach this window through its
 * public static fields.
 */
package allenor;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;

import variaveis.Class_Variaveis_AlleNor;
import variaveis.Class_Variaveis_Plugins;

public class Interface_Visualizar_Pedido_Mobile extends JFrame {

    /**
     * Static and replaced by each new window, so the helpers act on the most recently opened
     * order.
     */
    public static JTable Table;
    public static JTextField txt_produto_id;
    public static JTextField txt_produto_descricao;
    public static JTextField txt_produto_quantidade;
    public static JTextField txt_produto_val_venda;
    public static JTextField txt_produto_desconto;
    public static JTextField txt_produto_inf_add;
    public static JTextField txt_total;
    public static JButton btn_add;

    public Interface_Visualizar_Pedido_Mobile() {
        // The title takes the ID at construction and does not change afterwards.
        super("Pedido Mobile " + Class_Variaveis_AlleNor.PEDIDO_MOBILE_ID);
        Table = new JTable(new DefaultTableModel(new Object[]{"Código", "Descrição", "Quantidade", "Valor", "Desconto", "Subtotal", "Inf. Adicionais"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // Every mouse click on the table calls the helper, whatever was clicked.
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Class_Pega_Informacoes_Linha.Pega_Informacoes();
            }
        });
        txt_produto_id = new JTextField();
        txt_produto_descricao = new JTextField();
        txt_produto_quantidade = new JTextField();
        txt_produto_val_venda = new JTextField();
        txt_produto_desconto = new JTextField();
        txt_produto_inf_add = new JTextField();
        txt_total = new JTextField(10);
        txt_total.setEditable(false);
        btn_add = new JButton("Adicionar");
        btn_add.addActionListener(e -> Class_Adiciona_Produto_Table.Adicionar(false));
        JButton btn_atualizar = new JButton("Atualizar");
        btn_atualizar.addActionListener(e -> Class_Atualiza_Produto_Table.Atualizar());
        JButton btn_remover = new JButton("Remover");
        btn_remover.addActionListener(e -> Class_Remove_Produto_Table.Remover());

        // Two rows of six cells: the six labels fill the first row and the six fields the second,
        // so each label sits above its field only while both loops keep the same order.
        JPanel campos = new JPanel(new GridLayout(2, 6, 5, 0));
        for (String rotulo : new String[]{"Código", "Descrição", "Quantidade", "Valor", "Desconto", "Inf. Adicionais"}) {
            campos.add(new JLabel(rotulo));
        }
        campos.add(txt_produto_id);
        campos.add(txt_produto_descricao);
        campos.add(txt_produto_quantidade);
        campos.add(txt_produto_val_venda);
        campos.add(txt_produto_desconto);
        campos.add(txt_produto_inf_add);
        JPanel botoes = new JPanel();
        botoes.add(btn_add);
        botoes.add(btn_atualizar);
        botoes.add(btn_remover);
        botoes.add(new JLabel("Total:"));
        botoes.add(txt_total);
        add(campos, BorderLayout.NORTH);
        add(new JScrollPane(Table), BorderLayout.CENTER);
        add(botoes, BorderLayout.SOUTH);
        setSize(900, 400);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);

        // Rows are loaded before the two helper calls, so both run with the table already filled.
        Carregar_Produtos();
        Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
        Class_Soma_Totais.Somar_Totais();
    }

    private static void Carregar_Produtos() {
        DefaultTableModel table = (DefaultTableModel) Table.getModel();
        // Uses the default locale, which Configurar sets to pt-BR, so 1234.5 shows as R$ 1.234,50.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        // The left join keeps items whose product row is gone; their null description is shown as
        // empty by defaultString.
        String sql = "select PEDIDO_MOBILE_PRODUTO,PRODUTO_DESCRICAO,PEDIDO_MOBILE_PROD_QNT,PEDIDO_MOBILE_PROD_VAL,PEDIDO_MOBILE_PROD_DESC,PEDIDO_MOBILE_PROD_SUBTOTAL,PEDIDO_MOBILE_INF_ADD "
                + "from ALLENOR_PRODUTOS left join PRODUTOS on ALLENOR_PRODUTOS.PEDIDO_MOBILE_PRODUTO = PRODUTOS.PRODUTO_ID where PEDIDO_MOBILE_ID=?";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            // The shared ID is read once, at load time.
            Pstmt.setInt(1, Class_Variaveis_AlleNor.PEDIDO_MOBILE_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // With CASAS_DECIMAIS_QNT 2 the quantity pattern becomes %,.02f, so 1234.5
                    // shows as 1.234,50 under the pt-BR default.
                    table.addRow(new Object[]{
                        rs.getString(1),
                        StringUtils.defaultString(rs.getString(2)),
                        String.format("%,.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(3)),
                        formatter.format(rs.getDouble(4)),
                        formatter.format(rs.getDouble(5)),
                        formatter.format(rs.getDouble(6)),
                        StringUtils.defaultString(rs.getString(7))
                    });
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
