package variaveis;

/*classe feita somente para acesso as variaveis publicas dos plugins */
public class Class_Variaveis_Plugins {
    public static Integer CASAS_DECIMAIS_QNT = 2;
}
