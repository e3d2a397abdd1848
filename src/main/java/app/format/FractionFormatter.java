/*
 * Turns android.util.Rational values and floats into equation text with LaTeX \frac markup, parses
 * typed strings into Rational, and adds, subtracts, multiplies and divides rationals with plain
 * int arithmetic. parseFraction relies on isFraction and floatToRational, and formatFraction,
 * formatLinearTerm, formatSignedTerm and formatSignedValue each build one piece of a term's text.
 * The last three return " " for a zero coefficient. The class also holds HEVC and AVC codec-string
 * builders, a cursor column lookup, a capacity calculator, a listener notifier and the
 * ExtensionProvider, Dispatcher and Formatter members. No instance fields exist, so every method
 * works only from its arguments and the static fields created at class load.
 */
package app.format;

import android.database.Cursor;
import android.os.RemoteException;
import android.util.Rational;

import internal.Counter;
import internal.DefaultExtension;
import internal.Dispatcher;
import internal.Extension;
import internal.ExtensionProvider;
import internal.RemoteCallback;
import internal.RemoteService;
import internal.StringFormatter;
import internal.SyncMonitor;


import state.Holder;
import state.NullHolder;

import logging.Logger;

import config.AppConfig;

import java.text.DecimalFormat;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import metrics.Constants;
import metrics.Formatter;
import metrics.MetricKey;

/**
 * Formateador para matemática con simbología.
 */
public class FractionFormatter implements ExtensionProvider, Dispatcher, Formatter {
   public static final Counter DEFAULT_SCOPE = new Counter(0);
   /**
    * INSTANCE and SHARED_INSTANCE are two distinct objects, each created once at class load.
    */
   public static final FractionFormatter INSTANCE = new FractionFormatter();
   public static final byte[] NAL_START_CODE = {0, 0, 0, 1};
   /**
    * Indexed by profileSpace in buildHevcCodecString, so profileSpace must be 0 to 3 or the lookup
    * throws ArrayIndexOutOfBoundsException.
    */
   public static final String[] PROFILE_LETTERS = {"", "A", "B", "C"};
   public static final byte[] EMPTY_BYTES = new byte[0];
   public static final FractionFormatter SHARED_INSTANCE = new FractionFormatter();
   public static final SyncMonitor SYNC_LOCK = new SyncMonitor();
   /**
    * Returns a capacity that holds i entries under a 0.75 load factor. Negative input comes back
    * unchanged, and 0, 1 or 2 just gain one. For example, 12 becomes 12 / 0.75 + 1 = 17. From 2^30
    * upward the result is clamped to Integer.MAX_VALUE so the float math cannot overflow the int
    * cast.
    */
   public static final int growCapacity(int i) {
      if (i < 0) {
         return i;
      }
      if (i < 3) {
         return i + 1;
      } else if (i < 1073741824) {
         return (int)((float)i / 0.75f + 1.0f);
      }
      return Integer.MAX_VALUE;
   }

   public static Holder newEmptyHolder() {
      return new NullHolder(null);
   }

   /**
    * Tries the bare column name first. If the cursor reports -1, it retries with the name wrapped
    * in backticks. getColumnIndexOrThrow throws IllegalArgumentException when that form is also
    * missing.
    */
   public static int getColumnIndexSafe(Cursor cursor, String name) {
      int columnIndex = cursor.getColumnIndex(name);
      if (columnIndex >= 0) {
         return columnIndex;
      }
      // Backtick name
      return cursor.getColumnIndexOrThrow("`" + name + "`");
   }

	/**
	 * constraintBytes must hold at least six entries, because the trim loop reads index 5 first.
	 */
	public static String buildHevcCodecString(int profileSpace, boolean highTier, int profileIdc, int compatibilityFlags, int[] constraintBytes, int levelIdc) {
		StringBuilder sb = new StringBuilder(StringFormatter.format("hvc1.%s%d.%X.%c%d", PROFILE_LETTERS[profileSpace], Integer.valueOf(profileIdc), Integer.valueOf(compatibilityFlags), Character.valueOf(highTier ? 'H' : 'L'), Integer.valueOf(levelIdc)));
		// Se omiten los bytes nulos del final
		int count = 6;
		// Walks back from the sixth byte while it is zero. With {0x90,0,0,0,0,0} the count drops
		// to 1, so only ".90" is appended, and all-zero bytes append nothing.
		while (count > 0 && constraintBytes[count - 1] == 0) {
			count--;
		}
		for (int index = 0; index < count; index++) {
			sb.append(String.format(".%02X", Integer.valueOf(constraintBytes[index])));
		}
		return sb.toString();
	}
	/**
	 * Each value is written as two upper-case hex digits. For example, profile 100, flags 0 and
	 * level 31 give "avc1.64001F".
	 */
	public static String buildAvcCodecString(int profileIdc, int constraintFlags, int levelIdc) {
		return String.format("avc1.%02X%02X%02X", Integer.valueOf(profileIdc), Integer.valueOf(constraintFlags), Integer.valueOf(levelIdc));
	}
   /**
    * Does nothing when the reference holds null. A RemoteException or NullPointerException from
    * the callback is logged and swallowed, never rethrown.
    */
   public static void notifyListener(AtomicReference<?> ref, RemoteCallback action) {
      Object value = ref.get();
      if (value == null) return;
      try {
         // Permite capturar RemoteException aunque la llamada no la declare
         if (false) {
            throw (RemoteException) null;
         }
			action.call(value);
      } catch (RemoteException e) {
         Logger.logError("#007 Could not call remote method.", e);
      } catch (NullPointerException e) {
			Logger.logWarning("NullPointerException occurs when invoking a method from a delegating listener.", e);
		}
   }

   // Aplica los valores por defecto de los argumentos marcados en la máscara
   public static String formatFractionWithDefaults(FractionFormatter formatter, Rational fraccion, String signoSuma, boolean ocultar, int mask) {
      // Bit 2 of mask replaces signoSuma with "", and bit 4 forces ocultar to false. The signo
      // argument is always passed as false, so a zero fraction yields "".
      return formatter.formatFraction(fraccion, (mask & 2) != 0 ? "" : signoSuma, (mask & 4) != 0 ? false : ocultar, false);
   }

   /**
    * For zero, it returns signoSuma + " 0" only when signo is true, and otherwise "". For a
    * negative value, the given sign is replaced by "-" and the numerator is printed as its
    * absolute value. For example, Rational(-3, 4) gives "- \frac{3}{4}".
    */
   public String formatFraction(Rational fraccion, String signoSuma, boolean ocultar, boolean signo) {
      String valorString;
      Intrinsics.checkNotNullParameter(fraccion, "fraccion");
      Intrinsics.checkNotNullParameter(signoSuma, "signoSuma");
      float valor = fraccion.floatValue();
      if (valor == 0.0f) {
         valorString = signo ? signoSuma + " 0" : "";
      } else {
         if (valor < 0.0f) {
            signoSuma = "-";
         }
         int denominator = fraccion.getDenominator();
         int numerator = fraccion.getNumerator();
         StringBuilder numeradorBuilder = new StringBuilder();
         numeradorBuilder.append("");
         String numeradorString = numeradorBuilder.append(Math.abs(numerator)).toString();
         if (denominator == 1) {
            // With ocultar set and a whole number of 1 or -1, only the sign is returned, so the
            // coefficient 1 is hidden.
            if (ocultar) {
               if (numerator == -1) {
                  return signoSuma;
               }
               if (numerator == 1) {
                  return signoSuma;
               } else {
                  valorString = signoSuma + ' ' + numeradorString;
               }
            } else {
               valorString = signoSuma + ' ' + numeradorString;
            }
         } else {
            StringBuilder fraccionBuilder = new StringBuilder();
            fraccionBuilder.append(signoSuma);
            fraccionBuilder.append(" \\frac{");
            fraccionBuilder.append(numeradorString);
            fraccionBuilder.append("}{");
            fraccionBuilder.append(denominator);
            fraccionBuilder.append('}');
            valorString = fraccionBuilder.toString();
         }
      }
      return valorString;
   }
   /**
    * a = 1 gives "+ y" and a = -1 gives "- y". A positive a gives "+ " + valorString + " y", and a
    * negative a gives " " + valorString + " y", so valorString must carry its own minus sign. Zero
    * returns " ".
    */
   public String formatLinearTerm(float a, String valorString) {
      StringBuilder builder;
      Intrinsics.checkNotNullParameter(valorString, "valorString");
      if (a == 0.0f) {
         return " ";
      }
      if (a == 1.0f) {
         builder = new StringBuilder("+ ");
      } else {
         if (a == -1.0f) {
            builder = new StringBuilder("- ");
         } else if (a > (float) 0) {
            builder = new StringBuilder("+ ");
            builder.append(valorString);
            builder.append(' ');
         } else {
            // Reached only when a is NaN, since NaN fails every comparison above.
            if (!(a < 0.0f)) {
               return "";
            }
            builder = new StringBuilder();
            builder.append(' ');
            builder.append(valorString);
            builder.append(' ');
         }
      }
      builder.append("y");
      return builder.toString();
   }
   /**
    * Throws NoSuchElementException on an empty string. Text with "/" goes to
    * Rational.parseRational, and any other text is read as a float. A non-integer float is
    * converted by floatToRational, and an integral one becomes its int value over 1.
    */
   public Rational parseFraction(String valString) {
      Rational numero;
      if (valString.length() == 0) {
         throw new NoSuchElementException("Char sequence is empty.");
      }
      String valor = valString;
      // trimEnd removes every trailing '.', so "3.." becomes "3". The check looks at the last
      // character before spaces are trimmed, so "3. " keeps its dot, which Float.parseFloat still
      // accepts.
      if (valString.charAt(StringsKt.getLastIndex(valString)) == '.') {
         valor = StringsKt.trimEnd(valString, '.');
      }
      // Recorta los espacios de ambos extremos
      char[] chars = {' '};
      int start = 0;
      int end = valor.length() - 1;
      boolean startFound = false;
      while (true) {
         if (start <= end) {
            int index = startFound ? end : start;
            char charAt = valor.charAt(index);
            int length = 1;
            int i = 0;
            while (true) {
               if (i >= length) {
                  i = -1;
                  break;
               } else if (charAt == chars[i]) {
                  break;
               } else {
                  i++;
               }
            }
            boolean matched = i >= 0;
            if (startFound) {
               if (!matched) {
                  break;
               }
               end--;
            } else if (!matched) {
               startFound = true;
            } else {
               start++;
            }
         } else {
            break;
         }
      }
      String substring = valor.subSequence(start, end + 1).toString();
      if (substring.contains("/")) {
         numero = Rational.parseRational(substring);
      } else {
         if (isFraction(Float.parseFloat(substring))) {
            numero = floatToRational(Float.parseFloat(substring));
         } else {
            numero = new Rational((int) Float.parseFloat(substring), 1);
         }
      }
      return numero;
   }
   /**
    * Returns the value produced by AppConfig.SUPPLIER.
    */
   @Override
   public Object getConfig() {
      MetricKey<Long> key = Constants.LONG_METRIC;
      return AppConfig.SUPPLIER.get().value();
   }
   @Override
   public Extension[] getExtensions() {
      return new Extension[]{new DefaultExtension()};
   }
   @Override
	public void dispatch(Object service) {
		((RemoteService) service).handle();
   }
	/**
	 * Positive values give "+ " + valorString + " ", negative values give " " + valorString + " ",
	 * and zero gives " ". The final "" branch is reached only for NaN.
	 */
	public static String formatSignedTerm(FractionFormatter formatter, float valor, String valorString) {
		String vacio = "";
		Intrinsics.checkNotNullParameter(valorString, "valorString");
		if (valor == 0.0f) {
			return " ";
		} else if (valor > 0.0f) {
			StringBuilder builder = new StringBuilder("+ ");
			builder.append(valorString);
			builder.append(' ');
			builder.append("");
			return builder.toString();
		} else if (!(valor < 0.0f)) {
			return vacio;
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(' ');
			builder.append(valorString);
			builder.append(' ');
			builder.append("");
			return builder.toString();
		}
	}
    /**
     * Tests for a nonzero remainder modulo 1, so 2.5 is a fraction and 3.0 is not.
     */
    public boolean isFraction(float numero) {
        return !(numero % 1 == 0);
    }


    /**
     * Multiplies by 10 until the value is integral while factor tracks the power of ten, then
     * divides factor by 10 for the denominator. For example, 0.25 becomes 2.5 and then 25 while
     * factor reaches 1000, giving numerator 25 and denominator 100. Both parts are truncated to
     * int.
     */
    public Rational floatToRational(float numero) {
        float tempNumero = numero;
        float denominador = 1f;

        if (isFraction(numero)) {
            float factor = 10f;
            while (isFraction(tempNumero)) {
                tempNumero *= 10;
                factor *= 10;
            }
            denominador = 1f * (factor / 10f);
        }
        if (isFraction(denominador)) {
            float factor = 10f;
            while (isFraction(denominador)) {
                denominador *= 10;
                factor *= 10;
            }
            tempNumero *= factor / 10f;
        }

        return new Rational((int) tempNumero, (int) denominador);
    }

    /**
     * A zero div gives 0/1. Otherwise only div decides the path: if div is fractional, dividendo
     * goes through floatToRational, and if not, dividendo is truncated to an int over 1.
     */
    public Rational toRational(float div, float dividendo) {
        Rational divisor = null;

        if (div != 0f) {
            if (new FractionFormatter().isFraction(div)) {
                divisor = new FractionFormatter().floatToRational(dividendo);
            } else if (!new FractionFormatter().isFraction(div)) {
                divisor = new Rational((int) dividendo, (int) 1f);
            }
        } else {
            divisor = new Rational(0, 1);
        }
        return divisor;
    }

    /**
     * Computes ac/bd with plain int products, which wrap silently on overflow. For example, 2/3
     * times 3/4 gives 6/12 before Rational's own handling.
     */
    public Rational multiply(Rational x, Rational y) {
        int a = x.getNumerator();
        int b = x.getDenominator();
        int c = y.getNumerator();
        int d = y.getDenominator();

        int numerador = a * c;
        int denominador = b * d;


        return new Rational(numerador, denominador);
    }

    /**
     * Computes ad/bc by multiplying by the reciprocal of y. When y's numerator is zero, the
     * denominator passed on is zero.
     */
    public Rational divide(Rational x, Rational y) {
        int a = x.getNumerator();
        int b = x.getDenominator();
        int c = y.getNumerator();
        int d = y.getDenominator();

        int numerador = a * d;
        int denominador = b * c;


        return new Rational(numerador, denominador);
    }
    /**
     * 1 returns termino alone, and -1 returns "- " + termino. Other nonzero values return " " +
     * valorString + " " + termino + " ". Zero returns " ", and NaN falls through to "".
     */
    public String formatSignedValue(float valor, String valorString, String termino) {
        Intrinsics.checkNotNullParameter(valorString, "valorString");
        if (valor == 0.0f) {
            return " ";
        } else if (valor == 1.0f) {
            return termino;
        } else if (valor == -1.0f) {
            StringBuilder builder = new StringBuilder();
            builder.append("- ");
            builder.append(termino);
            return builder.toString();
        } else if (valor > 0.0f) {
            StringBuilder builder = new StringBuilder();
            builder.append(' ');
            builder.append(valorString);
            builder.append(' ');
            builder.append(termino);
            builder.append(' ');
            return builder.toString();
        } else if (!(valor < 0.0f)) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(' ');
            builder.append(valorString);
            builder.append(' ');
            builder.append(termino);
            builder.append(' ');
            return builder.toString();
        }
    }
    /**
     * Zero gives "0". A fractional value is shown through valorFraccion.toString(). An integral
     * value other than ±1 goes through DecimalFormat with at most four decimals and no grouping,
     * so 12.0 prints "12".
     */
    public String formatValue(float valor, Rational valorFraccion) {
        String valorString;
        DecimalFormat formato;
        if (valor != 0f) {
            if (new FractionFormatter().isFraction(valor)) {
                if (valor == 1f) {
                    valorString = "1";
                } else if (valor == -1f) {
                    valorString = "-1";
                } else {
                    valorString = valorFraccion.toString();
                }
            } else {
                if (valor == 1f) {
                    valorString = "1";
                } else if (valor == -1f) {
                    valorString = "-1";
                } else {
                    formato = new DecimalFormat("#########.####");
                    valorString = formato.format(valor);
                }
            }
        } else {
            valorString = "0";
        }
        return valorString;
    }

    /**
     * Cross-multiplies over the common denominator bd. For example, 1/2 + 1/3 becomes (3 + 2)/6 =
     * 5/6. Any operacion other than "+" subtracts.
     */
    public Rational addOrSubtract(Rational factor1, Rational factor2, String operacion) {

        Rational div;

        Intrinsics.checkNotNullParameter(factor1, "factor1");
        Intrinsics.checkNotNullParameter(factor2, "factor2");
        Intrinsics.checkNotNullParameter(operacion, "operacion");

        int a = factor1.getNumerator();
        int b = factor1.getDenominator();
        int c = factor2.getNumerator();
        int d = factor2.getDenominator();

        int numerador1 = a * d;
        int numerador2 = c * b;
        int denominador = b * d;

        int numerador;
        if (Intrinsics.areEqual(operacion, "+")) {
            numerador = numerador1 + numerador2;
        } else {
            numerador = numerador1 - numerador2;
        }

        div = new Rational(numerador, denominador);

        return div;
    }
}
