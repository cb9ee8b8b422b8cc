/*
 * Gives the tests their shared helpers: running SQL on Firebird, emptying the twelve tables the
 * tests use, reading query rows as strings, answering the program's dialogs from the test thread,
 * and finding the FTP folder.
 */
package allenor;

import banco_de_dados.Class_Conexao;

import java.awt.Window;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/* apoio dos testes: dados no Firebird e respostas as mensagens (JOptionPane) do programa */
class Class_Teste {

    /**
     * Runs every statement in order on one connection and stops at the first that throws;
     * connection and statement close either way.
     */
    static void Firebird(String... sqls) throws SQLException {
        try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement()) {
            for (String sql : sqls) {
                st.execute(sql);
            }
        }
    }

    static void Limpar_Firebird() throws SQLException {
        Firebird(Stream.of("ALLENOR", "ALLENOR_FORMAS_PAG", "ALLENOR_PRODUTOS", "CIDADES", "CLIENTES", "CONDICOES_PAGAMENTO", "CONFIGURA_MOBILE",
            "CONTAS_RECEBER", "FORMAS_PAGAMENTO", "PRODUTOS", "PRODUTOS_UNIDADES", "TABELA_PRECOS").map(tabela -> "delete from " + tabela).toArray(String[]::new));
    }

    /* as linhas da consulta, cada uma com suas colunas separadas por ";" */
    static List<String> Consulta(Connection conn, String sql) throws SQLException {
        List<String> linhas = new ArrayList<>();
        // The connection is closed here too, so each call needs a fresh one.
        try (conn; Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                // A null first column makes the StringBuilder constructor throw, while a null
                // later column is written as "null".
                StringBuilder linha = new StringBuilder(rs.getString(1));
                for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                    linha.append(';').append(rs.getString(i));
                }
                // Only the ends of the joined line are trimmed, not each column.
                linhas.add(linha.toString().trim());
            }
        }
        return linhas;
    }

    /* espera a proxima mensagem do programa, responde com a opcao e devolve o texto dela */
    static String Responder(int opcao) throws Exception {
        // Polls up to 400 times, 50 ms apart (about 20 seconds), for any showing JDialog, taking
        // the first component of its content pane as the JOptionPane; setting the value on the
        // event thread closes that dialog and gives the program the chosen option.
        for (int i = 0; i < 400; i++) {
            for (Window janela : Window.getWindows()) {
                if (janela instanceof JDialog && janela.isShowing()) {
                    JOptionPane painel = (JOptionPane) ((JDialog) janela).getContentPane().getComponent(0);
                    SwingUtilities.invokeAndWait(() -> painel.setValue(opcao));
                    return String.valueOf(painel.getMessage());
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nenhuma mensagem apareceu");
    }

    /**
     * The properties file is read from the working directory.
     */
    static Path Pasta_FTP() throws IOException {
        Properties config = new Properties();
        try (Reader arquivo = new FileReader("AlleNor.properties")) {
            config.load(arquivo);
        }
        return Paths.get(config.getProperty("FTP_PASTA"));
    }
}
