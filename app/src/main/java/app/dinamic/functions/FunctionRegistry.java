/*
 * Builds one static table, when the class loads, that maps function names used in expressions to
 * the parser objects that evaluate them. Each name is bound to a single instance shared by every
 * evaluation under that name, so these objects should carry no per-call state. The map is a raw
 * HashMap, so anything reading it must cast the value.
 */
package app.dinamic.functions;

import expression.function.AndFunction;
import expression.function.ConcatFunction;
import expression.function.EqualFunction;
import function.ElseFunction;
import expression.function.FindElementFunction;
import function.FloatEqualFunction;
import expression.function.GetItemFunction;
import expression.function.GreaterOrEqualFunction;
import function.GreaterThanFunction;
import expression.function.IfFunction;
import function.IntEqualFunction;
import expression.function.IntGreaterOrEqualFunction;
import function.IntGreaterThanFunction;
import function.IntLessOrEqualFunction;
import function.IntLessThanFunction;
import expression.function.LengthFunction;
import expression.function.LessOrEqualFunction;
import expression.function.LessThanFunction;
import expression.function.LowerCaseFunction;
import function.NotFunction;
import expression.function.OrFunction;
import expression.function.SubstringFunction;
import expression.function.TrimFunction;
import function.TripleFunction;
import expression.function.UpperCaseFunction;

import java.util.HashMap;

public final class FunctionRegistry {
    public static final HashMap functions;

    static {
        functions = new HashMap();
        // The first four entries use classes from this package; the rest come from the expression
        // and function packages.
        functions.put("data", new DataFunction());
        functions.put("const", new ConstFunction());
        functions.put("subdata", new SubDataFunction());
        functions.put("appstyle", new AppStyleFunction());
        functions.put("and", new AndFunction());
        functions.put("eq", new EqualFunction());
        functions.put("len", new LengthFunction());
        functions.put("not", new NotFunction());
        functions.put("else", new ElseFunction());
        functions.put("if", new IfFunction());
        functions.put("lc", new LowerCaseFunction());
        functions.put("uc", new UpperCaseFunction());
        functions.put("concat", new ConcatFunction());
        functions.put("triple", new TripleFunction());
        functions.put("substr", new SubstringFunction());
        functions.put("afnd", new FindElementFunction());
        functions.put("aget", new GetItemFunction());
        // "aget" and "dget" each get their own GetItemFunction instance, so the two names behave
        // alike but share no object.
        functions.put("dget", new GetItemFunction());
        functions.put("or", new OrFunction());
        functions.put("trim", new TrimFunction());
        // Keys starting with f map to the general comparison classes, with feq using
        // FloatEqualFunction; the i keys below map to the Int comparison classes.
        functions.put("flt", new LessThanFunction());
        functions.put("flte", new LessOrEqualFunction());
        functions.put("fgte", new GreaterOrEqualFunction());
        functions.put("fgt", new GreaterThanFunction());
        functions.put("feq", new FloatEqualFunction());
        functions.put("igte", new IntGreaterOrEqualFunction());
        functions.put("igt", new IntGreaterThanFunction());
        functions.put("ilte", new IntLessOrEqualFunction());
        functions.put("ilt", new IntLessThanFunction());
        functions.put("ieq", new IntEqualFunction());
        // A later put with an existing key would replace the earlier entry, so each name here must
        // stay unique.
        functions.put("sizeByFactor", new SizeByFactorFunction());
        functions.put("isElder", new IsElderFunction());
    }

}
