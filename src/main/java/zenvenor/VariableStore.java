package zenvenor;

import java.util.HashMap;

/**
 * VariableStore.java
 *
 * Named string values shared by the main window and every panel.
 */
public class VariableStore {

    private HashMap<String, String> vars = new HashMap<String, String>();

    /** Empties the store. */
    public void initialise() {
        vars.clear();
    }

    /** Registers a name with the value "". */
    public void addVar(String name) {
        vars.put(name, "");
    }

    /** The value comes first, then the name. */
    public void setVar(String value, String name) {
        vars.put(name, value);
    }

    public String getVar(String name) {
        return vars.get(name);
    }
}
