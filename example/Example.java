import com.att.myworld.sl.shared.type.VoltageEfpeFormatType;
import com.att.myworld.sl.shared.util.VoltageHelper;

/**
 * Encrypts and decrypts each value in the given format through VoltageHelper.
 * Usage: java -cp <classes and dependencies> example/Example.java <format> <value>...
 */
public class Example {
	public static void main(String[] args) {
		VoltageEfpeFormatType format = VoltageEfpeFormatType.valueOf(args[0]);
		VoltageHelper helper = VoltageHelper.getInstance();
		for (int i = 1; i < args.length; i++) {
			String encrypted = helper.encrypt(args[i], format);
			System.out.println(args[i] + " -> " + encrypted + " -> " + helper.decrypt(encrypted, format));
		}
	}
}
