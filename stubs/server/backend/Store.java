package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The backend replacement's state for one run, seeded from stubs/server/backend/data.json (path relative to the
 * project root, the working directory of mvn). Records are kept as the JSON objects of the data file, with the
 * field names the app's Response classes read.
 */
public class Store {
	public static final String DATA = "stubs/server/backend/data.json";

	public final JsonObject data;
	/** SMS codes issued by Public/getverify: tel + "/" + type → code. */
	public final Map<String, String> smsCodes = new HashMap<>();
	private final Random random = new Random();

	public Store(JsonObject data) {
		this.data = data;
	}

	public static Store load() {
		try {
			String text = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
			return new Store(JsonParser.parseString(text).getAsJsonObject());
		} catch (IOException e) {
			throw new IllegalStateException("backend data file " + DATA + " (run from the project root)", e);
		}
	}

	/** The records of one table of the data file (created empty when absent). */
	public JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	public List<JsonObject> rows(String table) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : table(table)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** The first record of the table whose field equals the value (compared as text), or null. */
	public JsonObject find(String table, String field, Object value) {
		List<JsonObject> all = findAll(table, field, value);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The records of the table whose field equals the value (compared as text). */
	public List<JsonObject> findAll(String table, String field, Object value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : rows(table)) {
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
				out.add(o);
			}
		}
		return out;
	}

	/** One more than the largest id of the table. */
	public int nextId(String table, String idField) {
		int max = 0;
		for (JsonObject o : rows(table)) {
			max = Math.max(max, o.get(idField).getAsInt());
		}
		return max + 1;
	}

	/** Issues a new 6-digit SMS code for tel and type and remembers it. */
	public String issueSms(String tel, String type) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(tel + "/" + type, code);
		return code;
	}

	/** The code last issued for tel and type, or null. Tests read it here. */
	public String smsCode(String tel, int type) {
		return smsCodes.get(tel + "/" + type);
	}

	/** Whether auth is the code issued for tel and type; a code that matches is used up. */
	public boolean checkSms(String tel, int type, String auth) {
		String code = smsCodes.get(tel + "/" + type);
		if (code == null || !code.equals(auth)) {
			return false;
		}
		smsCodes.remove(tel + "/" + type);
		return true;
	}

	public JsonObject user(int uid) {
		return find("users", "uid", uid);
	}

	public JsonObject agent(int id) {
		return find("agents", "id", id);
	}

	/** The field as text; "" when the record (may be null) has none. */
	public static String str(JsonObject o, String field) {
		return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** The field as a whole number; 0 when the record (may be null) has none. */
	public static int num(JsonObject o, String field) {
		try {
			return str(o, field).isEmpty() ? 0 : (int) Double.parseDouble(str(o, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Copies the fields of {@code from} (may be null: "" each) into {@code to} as text. */
	public static void copy(JsonObject from, JsonObject to, String... fields) {
		for (String f : fields) {
			to.addProperty(f, str(from, f));
		}
	}

	/** Page p (1 is the first, less counts as 1) of {@code size} rows. */
	public static <T> List<T> page(List<T> list, int p, int size) {
		int from = (Math.max(1, p) - 1) * size;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	/** How many pages of {@code size} the list fills. */
	public static int pages(List<?> list, int size) {
		return (list.size() + size - 1) / size;
	}

	public static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}
}
