package com.bellavo.widget.segadors;

public final class R {
    public static final class array {
        public static final int motivos=0x7f060002;
        public static final int tiempo=0x7f060000;
        public static final int tiempo_int=0x7f060001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int amarillo=0x7f07000d;
        public static final int black=0x7f07000a;
        public static final int blue=0x7f070004;
        public static final int borde_fondo=0x7f07000b;
        public static final int dark_blue=0x7f070005;
        public static final int dark_orange=0x7f070003;
        public static final int fondo_fondo=0x7f07000c;
        public static final int grey05=0x7f070006;
        public static final int grey06=0x7f070007;
        public static final int orange=0x7f070002;
        public static final int rojo=0x7f07000e;
        public static final int white1=0x7f070008;
        public static final int white2=0x7f070009;
        public static final int yellow1=0x7f070000;
        public static final int yellow2=0x7f070001;
    }
    public static final class dimen {
        public static final int widget_margin=0x7f080000;
    }
    public static final class drawable {
        public static final int custom_button=0x7f020000;
        public static final int fondo=0x7f020001;
        public static final int fondo2=0x7f020002;
        public static final int fondo_boton=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int preview=0x7f020005;
    }
    public static final class id {
        public static final int alarmPubli=0x7f0a0003;
        public static final int button_one=0x7f0a0004;
        public static final int button_three=0x7f0a0006;
        public static final int button_two=0x7f0a0005;
        public static final int layoutAlarma=0x7f0a0000;
        public static final int textView0=0x7f0a0001;
        public static final int textView1=0x7f0a0002;
    }
    public static final class layout {
        public static final int alarma=0x7f030000;
        public static final int button_widget=0x7f030001;
    }
    public static final class raw {
        public static final int elssegadors=0x7f050000;
    }
    public static final class string {
        public static final int activada=0x7f090009;
        public static final int alarma=0x7f09000b;
        public static final int app_name=0x7f090000;
        public static final int aviso=0x7f09000e;
        public static final int bye=0x7f090008;
        public static final int cancelada=0x7f09000a;
        public static final int cancelar=0x7f090007;
        public static final int empezar=0x7f090015;
        public static final int guardar=0x7f090003;
        public static final int himno=0x7f090020;
        public static final int hist=0x7f09001e;
        public static final int hist2=0x7f09001f;
        public static final int info=0x7f09001b;
        public static final int insiste=0x7f090010;
        public static final int letra=0x7f09001c;
        public static final int letra2=0x7f09001d;
        public static final int motivo=0x7f090012;
        public static final int motivo_manual=0x7f090013;
        public static final int olvida=0x7f09001a;
        public static final int pendiente=0x7f09000d;
        public static final int record=0x7f09000c;
        public static final int recuerda=0x7f090019;
        public static final int stop=0x7f090016;
        public static final int texto_motivo=0x7f090014;
        public static final int tiempo=0x7f090011;
        public static final int tiempo_concluido=0x7f090018;
        public static final int tono=0x7f09000f;
        public static final int tv_tiempo1=0x7f090004;
        public static final int tv_tiempo2=0x7f090005;
        public static final int tv_tiempo3=0x7f090006;
        public static final int volumen=0x7f090017;
        public static final int widget1=0x7f090001;
        public static final int widget2=0x7f090002;
    }
    public static final class xml {
        public static final int button_widget_provider=0x7f040000;
    }
}
