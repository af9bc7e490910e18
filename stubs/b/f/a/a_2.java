// Stand-in for the crash reporter's kit (not served): the part c.a.a.a.f_2 starts with.
package b.f.a;

public class a_2 {
}
