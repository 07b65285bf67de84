package j.y2;

public class r {
}
