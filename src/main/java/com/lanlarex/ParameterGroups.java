/*
 * Groups command-line arguments under the dash-prefixed flag that precedes them, lowercasing
 * everything. Group names are handed out one at a time through an enumeration of the table's keys,
 * so they come back in hash-table order rather than command-line order.
 */
package com.lanlarex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

class ParameterGroups {
    private final Hashtable<String, ArrayList<String>> _parameters = new Hashtable<>();
    private Enumeration<String> _enumeration;

    public ParameterGroups(String[] args) {
        ArrayList<String> options = null;

        for(int i = 0; i < args.length; ++i) {
            String arg_value = args[i].toLowerCase();
            if(arg_value.startsWith("-")) {
                while(arg_value.startsWith("-")) arg_value = arg_value.substring(1);
                options = new ArrayList<String>();
                // A repeated flag replaces its earlier group and drops the options gathered before
                // it.
                _parameters.put(arg_value, options);
            }
            else {
                if(options == null) {
                    System.out.println("Illegal parameter usage");
                    // A value before any flag abandons parsing, so later arguments are ignored.
                    return;
                }

                options.add(arg_value);
            }
        }
        this._enumeration = _parameters.keys();
    }

    public boolean isEmpty() {
        return 0 == _parameters.size();
    }

    public boolean containsParameterGroup(String parameterGroup) {
        return _parameters.containsKey(parameterGroup);
    }

    public String getNextParameterGroup() {
        // Creates the enumeration here if the constructor returned before setting it.
        if (null == _enumeration) {
        	_enumeration = _parameters.keys();
        }
        if (_enumeration.hasMoreElements()) {
        	return _enumeration.nextElement();
        }
        return null;
    	
    }

    ArrayList<String> getParameterOptions(String parameterGroupName) {
    	return _parameters.get(parameterGroupName);
    }

    boolean hasMoreParameters() {
    	return _enumeration.hasMoreElements();
    }
}
