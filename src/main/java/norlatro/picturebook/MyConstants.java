/*
 * Holds shared values: action strings used to open the other screens, the card names and the last
 * card index. Each name in picture_book is displayed as written. Lowercased, it also names that
 * card's drawable and raw sound, so every listed name needs both resources.
 */
package norlatro.picturebook;

public class MyConstants {
    public static final String APP_NAME = "norlatro.picturebook";
    public static final String DEV_ID = "Norlatro";

    public static final String CLASS_DASHBOARDACTIVITY = "norlatro.picturebook.Dashboard";
    public static final String CLASS_SETTINGSACTIVITY = "norlatro.picturebook.Settings";
    public static final String CLASS_MAINACTIVITY = "norlatro.picturebook.MainActivity";
    public static final String CLASS_QUIZACTIVITY = "norlatro.picturebook.Quiz";

    /**
     * The final entry repeats the first, "Aeroplane"; all other names occur once, and Quiz drops
     * the final entry before drawing options.
     */
    static String[] picture_book =   {"Aeroplane", "Apple", "Baby", "Bag", "Ball", "Balloon","Banana", "Bathe", "Bed",
            "Bicycle", "Bird", "Boat", "Bodysuit", "Books", "Bowl","Boy", "Bubbles", "Burger", "Bus", "Cake",  "Candy",
            "Car", "Cat", "Cereal", "Chair", "Cheese", "Chicken", "Chips", "Clap", "Climb","Clown", "Coffee","Cold", "Cook", "Cookies",
            "Cow", "Crayons", "Crown", "Cry", "Dance", "Dog", "Doll", "Draw", "Drink", "Duck", "Eat", "Egg", "Fall", "Father", "Fish",
            "Flower", "Fries", "Fruits", "Gift", "Girl", "Gloves", "Hat", "Horse", "Hot", "House", "Hug", "Hurt", "Icecream",
            "Jeans", "Juice", "Jump", "Laundry", "Love", "Milk", "MobilePhone", "Mother", "Muffin", "Paint",
            "Pajamas", "Pant", "Pencil", "Pizza", "Plate", "Rain", "Read", "Rug", "Run", "Santa", "Shirt",
            "Shoes", "Sitdown", "Sleep", "Slide", "Socks", "Spoon", "Standup", "Suitcase", "Swing",
            "Tablelamp", "TeddyBear", "ToothBrush", "Towel", "Train", "Tree", "Vegetables", "Walk", "Aeroplane"};
    /**
     * With the 102 names listed this is 101, the position at which MainActivity rebuilds its
     * pager.
     */
    public static final int MAX_CARDS = picture_book.length - 1; // index of the last card
}
